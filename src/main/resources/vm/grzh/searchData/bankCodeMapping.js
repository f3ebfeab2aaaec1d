<script type="text/javascript">
Ext.require('Ext.ux.window.Notification');
Ext.onReady(function() {
	var answers = { 'true' : '保存成功', 'false' : '保存失败', 'isExitId' : '该12位银行机构代码已存在', 'exception' : '保存出错' };

	var store = Ext.create('Ext.data.Store', {
		fields : [ 'bankcode12', 'bankcode14', 'status', 'createTime', 'creater', 'lastModifyTime', 'modifier' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'getBankCodeMappingList.ajax', extraParams : { f : '*.0901' },
			reader : { type : 'json', root : 'list', totalProperty : 'total' } }
	});

	function selected() {
		var rows = grid.getSelectionModel().getSelection();
		if (rows.length == 0) {
			window.parent.jesAlert('请先选择一条记录');
			return null;
		}
		return rows[0];
	}

	// 新增或修改: bankcode12 为空时新增
	function openForm(bankcode12) {
		var form = Ext.create('Ext.form.Panel', {
			bodyPadding : 10, defaults : { labelWidth : 110, width : 320 },
			items : [
				{ xtype : 'textfield', name : 'bankcode12', fieldLabel : '12位银行机构代码', allowBlank : false, readOnly : !!bankcode12 },
				{ xtype : 'textfield', name : 'bankcode14', fieldLabel : '14位金融机构代码' },
				{ xtype : 'displayfield', name : 'status', fieldLabel : '状态', hidden : !bankcode12 },
				// 修改时整条记录写回, 创建信息随表单带回
				{ xtype : 'hiddenfield', name : 'createTime' },
				{ xtype : 'hiddenfield', name : 'creater' }
			]
		});
		var win = Ext.create('Ext.window.Window', {
			title : bankcode12 ? '修改' : '新增', modal : true, items : [ form ],
			buttons : [ { text : '保存', handler : function() {
				if (!form.getForm().isValid()) {
					return;
				}
				var params = Ext.apply({ f : '*.0901' }, form.getForm().getValues());
				Ext.Ajax.request({ url : bankcode12 ? 'editBankCodeMapping.ajax' : 'addBankCodeMapping.ajax', params : params,
					success : function(response) {
						var result = Ext.decode(response.responseText);
						window.parent.jesAlert(answers[result.success] || result.success);
						if (result.success == 'true') {
							win.close();
							store.load();
						}
					},
					failure : function(response) { window.parent.jesAlert('保存失败: ' + response.status); } });
			} }, { text : '取消', handler : function() { win.close(); } } ]
		});
		win.show();
		if (bankcode12) {
			form.getForm().load({ url : 'getInfoBybankcode12.ajax', params : { f : '*.0901', bankcode12 : bankcode12 },
				failure : function() { window.parent.jesAlert('读取失败'); } });
		}
	}

	var grid = Ext.create('Ext.grid.Panel', {
		title : '银行代码对应表', store : store,
		columns : [
			{ text : '12位银行机构代码', dataIndex : 'bankcode12', width : 140 },
			{ text : '14位金融机构代码', dataIndex : 'bankcode14', width : 140 },
			{ text : '状态', dataIndex : 'status', width : 90 },
			{ text : '创建时间', dataIndex : 'createTime', width : 140 },
			{ text : '创建人', dataIndex : 'creater', width : 70 },
			{ text : '修改时间', dataIndex : 'lastModifyTime', width : 140 },
			{ text : '修改人', dataIndex : 'modifier', width : 70 }
		],
		tbar : [
			{ text : '新增', handler : function() { openForm(null); } },
			{ text : '修改', handler : function() {
				var row = selected();
				if (row) {
					openForm(row.get('bankcode12'));
				}
			} },
			{ text : '删除', handler : function() {
				var row = selected();
				if (row) {
					Ext.Msg.confirm('提示', '确定删除 ' + row.get('bankcode12') + ' ?', function(btn) {
						if (btn == 'yes') {
							Ext.Ajax.request({ url : 'removeBankCodeMapping.ajax', params : { f : 'remove', bankcode12 : row.get('bankcode12') },
								success : function(response) { window.parent.jesAlert('已删除 ' + response.responseText + ' 条'); store.load(); },
								failure : function(response) { window.parent.jesAlert('删除失败: ' + response.status); } });
						}
					});
				}
			} },
			{ text : '生成报文', handler : function() {
				Ext.Ajax.request({ url : 'generateBankCodeMappingDataList.ajax', params : { f : '*.0901' }, timeout : 600000,
					success : function(response) { window.parent.jesAlert(response.responseText); store.load(); },
					failure : function(response) { window.parent.jesAlert('生成失败: ' + response.status); } });
			} }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : store, displayInfo : true })
	});

	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ grid ] });
	store.load();
});
</script>
