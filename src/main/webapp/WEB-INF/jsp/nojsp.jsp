<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<%@ include file="ext.jspf" %>
<script type="text/javascript">
${content}
</script>
</head>
<body></body>
</html>
