<script type="text/javascript">
Ext.require('Ext.ux.window.Notification');
Ext.onReady(function() {
	var orgs = [#foreach($org in $orgList)['$org.INST_ID', '$org.INST_NAME']#if($foreach.hasNext), #end#end];

	var orgCombo = Ext.create('Ext.form.field.ComboBox', {
		fieldLabel : '上报行', labelWidth : 50, width : 220, store : orgs, queryMode : 'local', editable : false,
		value : orgs.length > 0 ? orgs[0][0] : null
	});
	var dateField = Ext.create('Ext.form.field.Date', { fieldLabel : '数据日期', labelWidth : 60, width : 180, format : 'Y-m-d' });
	var accountField = Ext.create('Ext.form.field.Text', { fieldLabel : '账号', labelWidth : 40, width : 200 });

	function filters() {
		return { f : '*.0901', summaryType : orgCombo.getValue(), accountId : accountField.getValue(),
			dataDate : dateField.getValue() ? Ext.Date.format(dateField.getValue(), 'Y-m-d') : '' };
	}

	var store = Ext.create('Ext.data.Store', {
		fields : [ 'depositName', 'depositIdentityType', 'depositCardId', 'bankId', 'accountId', 'accountVariety', 'accountType',
				'accountStatus', 'accountStartDate', 'infoType', 'disVerifyStatus' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'integratedDataSearch.ajax', reader : { type : 'json', root : 'list', totalProperty : 'total' } },
		listeners : {
			beforeload : function(store) {
				store.getProxy().extraParams = filters();
			}
		}
	});

	var grid = Ext.create('Ext.grid.Panel', {
		title : '综合数据检索', store : store,
		columns : [
			{ text : '存款人', dataIndex : 'depositName', width : 90 },
			{ text : '证件种类', dataIndex : 'depositIdentityType', width : 100 },
			{ text : '证件号码', dataIndex : 'depositCardId', width : 160 },
			{ text : '开户行', dataIndex : 'bankId', width : 120 },
			{ text : '账号', dataIndex : 'accountId', flex : 1 },
			{ text : '账户种类', dataIndex : 'accountVariety', width : 120 },
			{ text : '账户类型', dataIndex : 'accountType', width : 80 },
			{ text : '账户状态', dataIndex : 'accountStatus', width : 80 },
			{ text : '开户日期', dataIndex : 'accountStartDate', width : 90 },
			{ text : '信息类型', dataIndex : 'infoType', width : 80 },
			{ text : '核实状态', dataIndex : 'disVerifyStatus', width : 80 }
		],
		tbar : [ orgCombo, dateField, accountField,
			{ text : '查询', handler : function() { store.loadPage(1); } },
			{ text : '导出', handler : function() {
				window.frames['downloadFrame'].location.href = 'exportIntegratedDataExcel.do?' + Ext.Object.toQueryString(filters());
			} }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : store, displayInfo : true })
	});

	Ext.create('Ext.container.Viewport', { layout : 'fit', items : [ grid ] });
	store.load();
});
</script>
