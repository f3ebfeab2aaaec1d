<script type="text/javascript">
Ext.require('Ext.ux.window.Notification');
Ext.onReady(function() {
	var ssId = '$ssId';

	var overdueStore = Ext.create('Ext.data.Store', {
		fields : [ 'BANK_ID', 'ACCOUNT_ID', 'ACCOUNT_VARIETY', 'CUSTOMER_ID', 'INFO_TYPE', 'DATA_DATE', 'ACCOUNT_START_DATE', 'ACCOUNT_END_DATE',
				'DIS_CURR_STEP' ],
		proxy : { type : 'ajax', url : 'getOverdueRowCount.ajax', extraParams : { f : '*.0901' },
			reader : { type : 'json', root : 'list', totalProperty : 'total' } }
	});

	var countPanel = Ext.create('Ext.panel.Panel', {
		region : 'north', title : '任务统计', height : 90, bodyPadding : 10,
		tpl : '未通过: {nopass} &nbsp; 待填报: {fill} &nbsp; 待审核: {audit} &nbsp; 待生成报文: {generate} &nbsp; 逾期: {overdue}',
		tbar : [ { text : '刷新', handler : function() { loadCounts(); } } ]
	});
	var overdueGrid = Ext.create('Ext.grid.Panel', {
		region : 'center', title : '逾期数据', store : overdueStore,
		columns : [
			{ text : '机构', dataIndex : 'BANK_ID', width : 120 },
			{ text : '账号', dataIndex : 'ACCOUNT_ID', flex : 1 },
			{ text : '账户种类', dataIndex : 'ACCOUNT_VARIETY', width : 80 },
			{ text : '客户号', dataIndex : 'CUSTOMER_ID', width : 100 },
			{ text : '信息类型', dataIndex : 'INFO_TYPE', width : 80 },
			{ text : '数据日期', dataIndex : 'DATA_DATE', width : 90 },
			{ text : '开户日期', dataIndex : 'ACCOUNT_START_DATE', width : 90 },
			{ text : '销户日期', dataIndex : 'ACCOUNT_END_DATE', width : 90 },
			{ text : '当前步骤', dataIndex : 'DIS_CURR_STEP', width : 80 }
		]
	});

	function loadCounts() {
		Ext.Ajax.request({ url : 'taskCount.ajax', params : { f : '*.0901', ssId : ssId },
			success : function(response) {
				var counts = Ext.decode(response.responseText);
				countPanel.update(counts);
				overdueStore.load({ params : { total : counts.overdue } });
			},
			failure : function(response) { window.parent.jesAlert('查询失败: ' + response.status); } });
	}

	Ext.create('Ext.container.Viewport', { layout : 'border', items : [ countPanel, overdueGrid ] });
	loadCounts();
});
</script>
