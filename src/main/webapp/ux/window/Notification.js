/**
 * A small message window that shows in the lower right corner and closes by itself.
 */
Ext.define('Ext.ux.window.Notification', {
	extend : 'Ext.window.Window',
	alias : 'widget.uxNotification',
	width : 260,
	minHeight : 80,
	bodyPadding : 8,
	closable : true,
	resizable : false,
	autoCloseDelay : 5000,
	listeners : {
		show : function(win) {
			var size = Ext.getBody().getViewSize();
			win.setPosition(size.width - win.getWidth() - 10, size.height - win.getHeight() - 10);
			Ext.defer(function() {
				if (!win.isDestroyed) {
					win.close();
				}
			}, win.autoCloseDelay);
		}
	}
});
