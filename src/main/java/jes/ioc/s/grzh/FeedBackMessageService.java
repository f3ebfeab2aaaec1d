/*
 * Empty Spring service bean; it has no fields or methods.
 */
package jes.ioc.s.grzh;

import org.springframework.stereotype.Service;

@Service
public class FeedBackMessageService {

}
