Ext.require('Ext.ux.window.Notification');
Ext.onReady(function() {
	var ssId = '$ssId';

	function formatDate(field) {
		return field.getValue() ? Ext.Date.format(field.getValue(), 'Y-m-d') : '';
	}

	// 反馈信息
	var dateField = Ext.create('Ext.form.field.Date', { fieldLabel : '数据日期', labelWidth : 60, width : 180, format : 'Y-m-d' });
	var feedbackStore = Ext.create('Ext.data.Store', {
		fields : [ 'fbId', 'fbName', 'fbType', 'fbMessageCode', 'fbStatus', 'fbReportName', 'fbRowCount', 'fbErrorFCount', 'fbErrorLCount',
				'fbDataDate', 'fbBranch', 'fbCreateTime', 'fbCreater' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'getFeedBackTable.ajax', reader : { type : 'json', root : 'list', totalProperty : 'total' } },
		listeners : {
			beforeload : function(store) {
				store.getProxy().setExtraParam('dataDate', formatDate(dateField));
			}
		}
	});
	var feedbackGrid = Ext.create('Ext.grid.Panel', {
		title : '反馈信息', store : feedbackStore,
		columns : [
			{ text : '反馈文件', dataIndex : 'fbName', flex : 2 },
			{ text : '反馈类型', dataIndex : 'fbType', width : 80 },
			{ text : '反馈代码', dataIndex : 'fbMessageCode', width : 80 },
			{ text : '状态', dataIndex : 'fbStatus', width : 70 },
			{ text : '报文名称', dataIndex : 'fbReportName', flex : 2 },
			{ text : '笔数', dataIndex : 'fbRowCount', width : 60 },
			{ text : '格式错误', dataIndex : 'fbErrorFCount', width : 70 },
			{ text : '逻辑错误', dataIndex : 'fbErrorLCount', width : 70 },
			{ text : '数据日期', dataIndex : 'fbDataDate', width : 90 },
			{ text : '机构', dataIndex : 'fbBranch', width : 70 },
			{ text : '接收时间', dataIndex : 'fbCreateTime', width : 140 }
		],
		tbar : [ dateField,
			{ text : '查询', handler : function() { feedbackStore.loadPage(1); } },
			{ text : '接收反馈', handler : function() {
				Ext.Ajax.request({ url : 'feedBackReceive.ajax', params : { ssId : ssId }, timeout : 600000,
					success : function(response) { window.parent.jesAlert(response.responseText); feedbackStore.load(); },
					failure : function(response) { window.parent.jesAlert('接收失败: ' + response.status); } });
			} },
			{ text : '反馈代码说明', handler : function() {
				var rows = feedbackGrid.getSelectionModel().getSelection();
				if (rows.length == 0) {
					window.parent.jesAlert('请先选择反馈信息');
					return;
				}
				Ext.Ajax.request({ url : 'getFeedBackMessageCode.ajax', params : { exceptionCode : rows[0].get('fbMessageCode') },
					success : function(response) { window.parent.jesAlert(rows[0].get('fbMessageCode') + ': ' + response.responseText); } });
			} }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : feedbackStore, displayInfo : true })
	});

	// 银行代码反馈
	var bankDateField = Ext.create('Ext.form.field.Date', { fieldLabel : '接收日期', labelWidth : 60, width : 180, format : 'Y-m-d' });
	var bankStore = Ext.create('Ext.data.Store', {
		fields : [ 'FBM_ID', 'FBM_REPORT_NAME', 'FBM_SUCCESS_COUNT', 'FBM_ERROR_COUNT', 'FBM_CREATE_TIME' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'bankSearch.ajax', extraParams : { f : 'GRZH.1011', ssId : ssId },
			reader : { type : 'json', root : 'datas', totalProperty : 'total' } },
		listeners : {
			beforeload : function(store) {
				store.getProxy().setExtraParam('dataDate', formatDate(bankDateField));
			}
		}
	});
	var bankMessageStore = Ext.create('Ext.data.Store', {
		fields : [ 'BANKCODE_12', 'BANKCODE_14', 'FB_FEEDBACK_CODE', 'FB_FEEDBACK_TEXT' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'bankMessageSearch.ajax', extraParams : { f : 'GRZH.1011', ssId : ssId },
			reader : { type : 'json', root : 'datas', totalProperty : 'total' } }
	});
	var bankPanel = Ext.create('Ext.panel.Panel', {
		title : '银行代码反馈', layout : 'border',
		items : [ {
			xtype : 'grid', region : 'center', store : bankStore,
			columns : [
				{ text : '反馈文件', dataIndex : 'FBM_REPORT_NAME', flex : 1 },
				{ text : '成功笔数', dataIndex : 'FBM_SUCCESS_COUNT', width : 80 },
				{ text : '失败笔数', dataIndex : 'FBM_ERROR_COUNT', width : 80 },
				{ text : '接收日期', dataIndex : 'FBM_CREATE_TIME', width : 100 }
			],
			tbar : [ bankDateField, { text : '查询', handler : function() { bankStore.loadPage(1); } } ],
			bbar : Ext.create('Ext.toolbar.Paging', { store : bankStore, displayInfo : true }),
			listeners : {
				select : function(model, record) {
					bankMessageStore.getProxy().setExtraParam('fmId', record.get('FBM_ID'));
					bankMessageStore.loadPage(1);
				}
			}
		}, {
			xtype : 'grid', region : 'south', height : 240, split : true, title : '银行代码反馈明细', store : bankMessageStore,
			columns : [
				{ text : '12位银行机构代码', dataIndex : 'BANKCODE_12', width : 140 },
				{ text : '14位金融机构代码', dataIndex : 'BANKCODE_14', width : 140 },
				{ text : '反馈代码', dataIndex : 'FB_FEEDBACK_CODE', width : 80 },
				{ text : '反馈说明', dataIndex : 'FB_FEEDBACK_TEXT', flex : 1 }
			],
			bbar : Ext.create('Ext.toolbar.Paging', { store : bankMessageStore, displayInfo : true })
		} ],
		listeners : {
			activate : function() { bankStore.load(); }
		}
	});

	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ { xtype : 'tabpanel', items : [ feedbackGrid, bankPanel ] } ] });
	feedbackStore.load();
});
