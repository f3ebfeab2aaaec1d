// Stand-in for the encryption/signing server client: the crypto handle type, which the project only
// names and never calls.
package com.sansec.svs;

public class SVSCrypto {
}
