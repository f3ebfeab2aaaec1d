<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<%@ include file="ext.jspf" %>
${jsContent}
</head>
<body>
<%-- Downloads open in this frame, so the page stays; a missing file answers here with its message. --%>
<iframe name="downloadFrame" style="display: none"></iframe>
</body>
</html>
