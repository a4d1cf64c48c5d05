/*
 * Fills the two id tables the app dispatches on. One maps screen ids to activity classes in App.
 * The other maps command ids to model classes in the shared CommandExecutor, the same executor
 * App.sendRequest enqueues commands on. registerCommands is run from App.onCreate, and
 * unregisterCommands from App.killApp and App.exitApp.
 */
package com.app.endpoints;

import com.app.App;
import com.app.activity.car.MoreStragePlaneActivity;
import com.app.activity.customer.AddCustomersIndexActivity;
import com.app.activity.customer.AddCustomersInfoActivity;
import com.app.activity.customer.AddCustomersLevelActivity;
import com.app.activity.customer.CustomerDefeatReasonActivity;
import com.app.activity.customer.CustomerIntentionActivity;
import com.app.activity.customer.CustomerListActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.index.ActivitySplash;
import com.app.activity.mission.MyMissionActivity;
import com.app.activity.order.PickCityActivity;
import com.app.activity.order.PlaceOrderChooseCarActivity;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.http.ActivateFailedMemberModel;
import com.app.http.BanksModel;
import com.app.http.DistributorLoginModel;
import com.app.http.LoanSchemeDetailModel;
import com.app.http.LoanSchemeModel;
import com.app.http.LoginModel;
import com.app.http.LogoutModel;
import com.app.http.LookCarTaskModel;
import com.app.http.LuceneQueryVehicleModel;
import com.app.http.MemberHistoryTrackeModel;
import com.app.http.MemberPreferenceModel;
import com.app.http.ModelDetailModel;
import com.app.http.ModifySalesOrderInfoModel;
import com.app.http.ModifySubscribeOrderInfoModel;
import com.app.http.MyTaskCountModel;
import com.app.http.OnBodyColorModel;
import com.app.http.OnGiftModel;
import com.app.http.OnInteriorColorModel;
import com.app.http.OnMarketingModel;
import com.app.http.OrderApprovalModel;
import com.app.http.OrderBrandListModel;
import com.app.http.OrderChannelModel;
import com.app.http.OrderFilterModel;
import com.app.http.OrderSeriesListModel;
import com.app.http.OrderSourceModel;
import com.app.http.OrderVehicleModeListModel;
import com.app.http.PickCityModel;
import com.app.http.PushIdModel;
import com.app.http.ReceptionTypeModel;
import com.app.http.ArchiveVehicleinfoModel;
import com.app.http.SalesOrderInfoModel;
import com.app.http.SalesOrderListModel;
import com.app.http.SaveCustomerModel;
import com.app.http.SaveFollowUpRecordModel;
import com.app.http.SaveSalesOrderInfoModel;
import com.app.http.SaveMemberPreferenceModel;
import com.app.http.SaveSalesOrderInfoAltModel;
import com.app.http.ScreenConditionSourceModel;
import com.app.http.SeriesListModel;
import com.app.http.ShareModel;
import com.app.http.ApkUpgradeModel;
import com.app.http.SubmitReservationOrderModel;
import com.app.http.SubscribeOrderInfoModel;
import com.app.http.SubscribeOrderListModel;
import com.app.http.TelephonInverviewsTaskModel;
import com.app.http.TruckDepotModel;
import com.app.http.VehicleDetailModel;
import com.app.http.VehicleFilterParamModel;
import com.app.http.VehicleListModel;
import com.app.http.VehicleModeListModel;
import com.app.http.WorkStationModel;
import com.app.http.BasicVehicleinfoModel;
import com.app.http.BrandListModel;
import com.app.http.BuyCarShareModel;
import com.app.http.CancelPreOrderModel;
import com.app.http.CancelSalesOrderModel;
import com.app.http.CheckMemberModel;
import com.app.http.CollectVerifyModel;
import com.app.http.ConfigureVehicleinfoModel;
import com.app.http.CustomerDefeatScreenSourceModel;
import com.app.http.CustomerDetailModel;
import com.app.http.CustomerInfoModel;
import com.app.http.CustomerListModel;
import com.app.http.CustomerLoadModel;
import com.app.http.DefaultDepositModel;
import com.app.http.DeptActivityModel;
import com.app.http.DictionaryModel;
import com.app.http.FailMemberListModel;
import com.app.http.FinPlanDetailModel;
import com.app.http.MemberTrackeModel;
import com.app.http.GetPlanVisitTimeModel;
import com.app.http.GetVehicleIndexModel;
import com.app.http.IntelligenceInfoModel;
import com.app.inventory.carlist.http.InventoryCarListCompletedModel;
import com.app.inventory.carlist.http.InventoryCarListModel;
import com.app.inventory.detail.http.commitinventory.CommitVehicleInventoryModel;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryDetailModel;
import com.app.inventory.detail.http.inventorykinds.VehicleInventoryKindsModel;
import com.app.inventory.manage.http.InventoryManageModel;
import com.norsalor.credit.detail.http.detail.CreditDetailModel;
import com.norsalor.credit.detail.http.handle.CreditHandleSaveModel;
import com.norsalor.credit.detail.http.handle.CreditHandleSubmitModel;
import com.norsalor.credit.detail.http.rank.CreditRankGetModel;
import com.norsalor.credit.list.http.CreditListPostModel;
import com.norsalor.homepage.fragment.http.ScheduleNumModel;
import com.norsalor.homepage.http.followup.WaitFollowupModel;
import com.norsalor.homepage.http.lbs.UploadLocationModel;
import com.norsalor.homepage.http.systemdate.SystemDateModel;
import com.norsalor.manage.address.http.DistributorPickCityModel;
import com.norsalor.manage.car.http.BrandCarsModel;
import com.norsalor.manage.car.http.VehiclesModel;
import com.norsalor.manage.car.http.ModelListModel;
import com.norsalor.manage.car.http.CarDetailsModel;
import com.norsalor.manage.car.http.VehicleSearchModel;
import com.norsalor.manage.car.http.depot.DepotDataCarModel;
import com.norsalor.manage.create.http.CreateDistributorModel;
import com.norsalor.manage.distributorlist.http.DistributorDetailModel;
import com.norsalor.manage.distributorlist.http.DistributorInfoModel;
import com.norsalor.manage.distributorlist.http.DistributorListModel;
import com.norsalor.manage.distributorlist.http.DistributorStatusModel;
import com.norsalor.manage.distributorlist.http.EditDistributorModel;
import com.norsalor.manage.followup.http.DistributorFollowListModel;
import com.norsalor.manage.followup.http.DistributorFollowModel;
import com.norsalor.manage.followup.http.DistributorFollowResultModel;
import com.norsalor.manage.followup.http.DistributorReceptionTypeModel;
import com.norsalor.manage.inventory.http.commitinventory.CommitInventoryModel;
import com.norsalor.manage.inventory.http.createinventory.CreateInventoryModel;
import com.norsalor.manage.inventory.http.getinventorydetail.SalesInventoryDetailModel;
import com.norsalor.manage.inventory.http.repertoryverification.RepertoryVerificationModel;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailListModel;
import com.norsalor.orders.detail.create.http.create.OrderCreateModel;
import com.norsalor.orders.detail.create.http.ordermodel.OrderModelModel;
import com.norsalor.orders.detail.details.http.cancel.OrderCancelModel;
import com.norsalor.orders.detail.details.http.details.OrderDetailModel;
import com.norsalor.orders.detail.edit.http.OrderEditModel;
import com.norsalor.orders.detail.finance.http.cost.FinanceCostModel;
import com.norsalor.orders.detail.finance.http.info.FinanceInfoModel;
import com.norsalor.orders.detail.fragment.http.OrderItemModel;
import com.norsalor.orders.detail.fragment.http.status.OrderStatusModel;
import com.norsalor.orders.detail.upload.http.UploadImgsModel;
import com.norsalor.punchsign.http.PunchSignDetailModel;
import com.norsalor.punchsign.http.PunchSignListModel;
import com.norsalor.punchsign.http.PunchSignTypeModel;
import com.norsalor.subscribemanage.feedback.http.lookfeedback.LookCarFeedBackPostModel;
import com.norsalor.subscribemanage.feedback.http.lookfeedback.LookCarFeedBackAltPostModel;
import com.norsalor.subscribemanage.feedback.http.lookfeedback.LookCarFeedBackCopyPostModel;
import com.norsalor.subscribemanage.feedback.http.subscribedetail.SubscribeDetailModel;
import com.norsalor.subscribemanage.feedback.http.subscribefeedback.SubscribeFeedbackModel;
import com.norsalor.subscribemanage.feedback.http.subscribefeedback.SubscribeFeedbackAltModel;
import com.norsalor.subscribemanage.subscribelist.http.SubscribeListModel;
import com.framework.command.CommandExecutor;
import com.evvoto.inbound.http.inputconfirm.InputConfirmPostModel;
import com.evvoto.inbound.http.inputdetail.InputDetailPostModel;
import com.evvoto.inbound.http.inputlist.InputListPostModel;
import com.evvoto.inventory.http.model.InventoryBrandListModel;
import com.evvoto.inventory.http.model.CarSeriesModel;
import com.evvoto.inventory.http.model.HaveInventoryListModel;
import com.evvoto.inventory.http.model.WareHouseModel;
import com.evvoto.inventory.http.model.ShelvesModel;
import com.evvoto.inventory.http.model.CreateInventoryListModel;
import com.evvoto.inventory.http.model.HaveInventoryDetailModel;
import com.evvoto.inventory.http.model.InventoryDetailModel;
import com.evvoto.inventory.http.model.CommitInventoryDetailModel;
import com.evvoto.outbound.http.outputList.OutputListPostModel;
import com.evvoto.outbound.http.outputconfirm.OutputConfirmPostModel;
import com.evvoto.outbound.http.outputdetail.OutputDetailPostModel;

public class CommandRegistry {
    /**
     * App.onCreate calls this after it sets the instance, clears its screen table and runs
     * CommandExecutor.ensureInitialized. Screen ids and command ids live in separate tables, so
     * one number can mean two things. For example, 1001 is ActivitySplash as a screen and
     * ApkUpgradeModel as a command, and 1011 is MyMissionActivity and TelephonInverviewsTaskModel.
     */
    public static void registerCommands() {
        App app = App.getInstance();
        // When App.getInstance returns null, screen registration is skipped entirely, but commands
        // below are still registered.
        if (app != null) {
            // App.handleResponse looks up these ids for a response whose target id is not zero.
            // The ids run from 1001 to 1018, with no entries for 1002, 1007, 1014 and 1016.
            app.registerActivity(1001, ActivitySplash.class);
            app.registerActivity(1003, ActivityIndex.class);
            app.registerActivity(1004, AddCustomersIndexActivity.class);
            app.registerActivity(1005, AddCustomersInfoActivity.class);
            app.registerActivity(1006, AddCustomersLevelActivity.class);
            app.registerActivity(1008, CustomerDefeatReasonActivity.class);
            app.registerActivity(1009, CustomerIntentionActivity.class);
            app.registerActivity(1010, CustomerListActivity.class);
            app.registerActivity(1011, MyMissionActivity.class);
            app.registerActivity(1012, PlaceOrderChooseCarActivity.class);
            app.registerActivity(1013, ScheduleOrderActivity.class);
            app.registerActivity(1015, PickCityActivity.class);
            app.registerActivity(1017, SubscribeOrderActivity.class);
            app.registerActivity(1018, MoreStragePlaneActivity.class);
        }
        CommandExecutor executor = CommandExecutor.getInstance();
        // Guards the command block; if getInstance returns null, no command is registered.
        if (executor != null) {
            // Command ids are not registered in numeric order; 1005 comes before 1004, and 1041
            // sits between 1036 and 1037. Find an id by its number, not by its position.
            executor.registerCommand(1001,
                    ApkUpgradeModel.class);
            // 1002 takes LoginModel; 1108 further down takes the separate DistributorLoginModel.
            executor.registerCommand(1002, LoginModel.class);

            // 1007 and 1008 take the customer info and save-customer classes. Ids 1003 and 1006
            // get no command in this method.
            executor.registerCommand(1007,
                    CustomerInfoModel.class);
            executor.registerCommand(1008,
                    SaveCustomerModel.class);
            executor.registerCommand(1005,
                    BrandListModel.class);
            executor.registerCommand(1004,
                    SeriesListModel.class);
            executor.registerCommand(1010,
                    WorkStationModel.class);
            // 1009 is registered after 1010 here, and both are registered before 1011 to 1013.
            executor.registerCommand(1009,
                    CustomerListModel.class);
            executor.registerCommand(1011,
                    TelephonInverviewsTaskModel.class);
            executor.registerCommand(1012,
                    SaveFollowUpRecordModel.class);
            executor.registerCommand(1013,
                    LookCarTaskModel.class);
            executor.registerCommand(1014,
                    MemberPreferenceModel.class);
            executor.registerCommand(1015,
                    SaveMemberPreferenceModel.class);
            executor.registerCommand(1016,
                    MemberTrackeModel.class);
            executor.registerCommand(1017,
                    GetVehicleIndexModel.class);
            executor.registerCommand(1018,
                    VehicleDetailModel.class);
            executor.registerCommand(1019,
                    BasicVehicleinfoModel.class);
            executor.registerCommand(1020,
                    ArchiveVehicleinfoModel.class);
            executor.registerCommand(1021,
                    ConfigureVehicleinfoModel.class);
            executor.registerCommand(1022,
                    VehicleListModel.class);
            executor.registerCommand(1023,
                    PickCityModel.class);
            executor.registerCommand(1024,
                    CheckMemberModel.class);
            executor.registerCommand(1025,
                    FailMemberListModel.class);
            executor.registerCommand(1026,
                    SubscribeOrderListModel.class);
            executor.registerCommand(1027,
                    VehicleModeListModel.class);
            executor.registerCommand(1028,
                    DictionaryModel.class);
            executor.registerCommand(1029,
                    ScreenConditionSourceModel.class);
            executor.registerCommand(1030,
                    CustomerDetailModel.class);
            executor.registerCommand(1031,
                    MyTaskCountModel.class);
            executor.registerCommand(1032,
                    MemberHistoryTrackeModel.class);
            executor.registerCommand(1033,
                    SubscribeOrderInfoModel.class);
            executor.registerCommand(1034,
                    SubmitReservationOrderModel.class);
            // No command is registered under 1035. After 1036 comes 1041 and then 1037 to 1040.
            executor.registerCommand(1036,
                    DeptActivityModel.class);
            executor.registerCommand(1041,
                    LogoutModel.class);
            executor.registerCommand(1037,
                    SalesOrderListModel.class);
            executor.registerCommand(1038,
                    SalesOrderInfoModel.class);
            // 1039 takes SaveSalesOrderInfoAltModel, while 1064 takes SaveSalesOrderInfoModel. The
            // two ids point at different classes, so keep them apart when editing.
            executor.registerCommand(1039,
                    SaveSalesOrderInfoAltModel.class);
            executor.registerCommand(1040,
                    VehicleFilterParamModel.class);
            executor.registerCommand(1042,
                    ActivateFailedMemberModel.class);
            executor.registerCommand(1043,
                    LuceneQueryVehicleModel.class);
            executor.registerCommand(1044,
                    ShareModel.class);
            executor.registerCommand(1045,
                    CustomerDefeatScreenSourceModel.class);
            executor.registerCommand(1046,
                    GetPlanVisitTimeModel.class);
            executor.registerCommand(1047,
                    CancelPreOrderModel.class);
            executor.registerCommand(1048,
                    CancelSalesOrderModel.class);
            executor.registerCommand(1049,
                    IntelligenceInfoModel.class);
            executor.registerCommand(1050,
                    LoanSchemeModel.class);
            executor.registerCommand(1051,
                    FinPlanDetailModel.class);

            // 1052 to 1054 take the Order-prefixed brand, series and vehicle-mode list classes.
            // These are separate from 1005, 1004 and 1027, which take the unprefixed ones.
            executor.registerCommand(1052,
                    OrderBrandListModel.class);
            executor.registerCommand(1053,
                    OrderSeriesListModel.class);
            executor.registerCommand(1054,
                    OrderVehicleModeListModel.class);
            executor.registerCommand(1055,
                    OnBodyColorModel.class);
            executor.registerCommand(1056,
                    OnInteriorColorModel.class);
            executor.registerCommand(1057,
                    OrderFilterModel.class);
            executor.registerCommand(1058,
                    OrderApprovalModel.class);
            executor.registerCommand(1059,
                    TruckDepotModel.class);
            executor.registerCommand(1060,
                    ModifySubscribeOrderInfoModel.class);
            executor.registerCommand(1061,
                    LoanSchemeDetailModel.class);
            executor.registerCommand(1062,
                    BuyCarShareModel.class);
            executor.registerCommand(1063,
                    ModifySalesOrderInfoModel.class);
            executor.registerCommand(1064,
                    SaveSalesOrderInfoModel.class);
            executor.registerCommand(1065,
                    BanksModel.class);
            executor.registerCommand(1066,
                    ModelDetailModel.class);
            executor.registerCommand(1067,
                    CollectVerifyModel.class);

            // No command is registered under 1068; 1067 is followed by 1069 to 1073.
            executor.registerCommand(1069,
                    ReceptionTypeModel.class);
            executor.registerCommand(1070,
                    CustomerLoadModel.class);

            executor.registerCommand(1071,
                    DefaultDepositModel.class);
            executor.registerCommand(1072,
                    OrderChannelModel.class);
            executor.registerCommand(1073,
                    OrderSourceModel.class);

            // 1123 and 1124 are registered here, between 1073 and the 1078 to 1080 group, even
            // though they are numerically higher than 1122, the last id registered.
            executor.registerCommand(1123,
                    OnMarketingModel.class);
            executor.registerCommand(1124,
                    OnGiftModel.class);

            // 1078 to 1080 take classes from com.app.inventory.detail, with 1079 and 1080
            // registered before 1078.
            executor.registerCommand(1079,
                    VehicleInventoryDetailModel.class);
            executor.registerCommand(1080,
                    VehicleInventoryKindsModel.class);
            executor.registerCommand(1078,
                    CommitVehicleInventoryModel.class);


            // 2001 to 2003 take the com.evvoto.outbound classes, and 2021 to 2023 take the
            // com.evvoto.inbound classes. Both follow the same list, detail, confirm order by
            // class name.
            executor.registerCommand(2001, OutputListPostModel.class);
            executor.registerCommand(2002, OutputDetailPostModel.class);
            executor.registerCommand(2003, OutputConfirmPostModel.class);
            executor.registerCommand(2021, InputListPostModel.class);
            executor.registerCommand(2022, InputDetailPostModel.class);
            executor.registerCommand(2023, InputConfirmPostModel.class);
            // Inventory commands 2004 to 2012 use the stock-taking models of com.evvoto.inventory.
            executor.registerCommand(2004, InventoryBrandListModel.class);
            executor.registerCommand(2005,
                    CarSeriesModel.class);
            executor.registerCommand(2008,
                    ShelvesModel.class);
            executor.registerCommand(2007,
                    WareHouseModel.class);
            executor.registerCommand(2009,
                    CreateInventoryListModel.class);
            executor.registerCommand(2010,
                    HaveInventoryDetailModel.class);
            executor.registerCommand(2012,
                    CommitInventoryDetailModel.class);
            executor.registerCommand(2006,
                    HaveInventoryListModel.class);
            executor.registerCommand(2011,
                    InventoryDetailModel.class);
            // 1074 takes PushIdModel. No command is registered under 1075.
            executor.registerCommand(1074,
                    PushIdModel.class);

            // 1076, 1077 and 1081 take classes from com.app.inventory; 1082 is not registered.
            executor.registerCommand(1076,
                    InventoryManageModel.class);
            executor.registerCommand(1077,
                    InventoryCarListModel.class);
            executor.registerCommand(1081,
                    InventoryCarListCompletedModel.class);
            // 1106 takes a com.norsalor.manage.inventory class, as do 1096, 1098, 1099 and 1102
            // further down.
            executor.registerCommand(1106,
                    RepertoryVerificationModel.class);
            // 1083 to 1089 take distributor creation, list, follow-up, detail, info and edit
            // classes from com.norsalor.manage. The same packages also supply 1094, 1100, 1101,
            // 1103 and 1104 below.
            executor.registerCommand(1083,
                    CreateDistributorModel.class);
            executor.registerCommand(1084,
                    DistributorListModel.class);
            executor.registerCommand(1085,
                    DistributorFollowModel.class);
            executor.registerCommand(1086,
                    DistributorFollowListModel.class);
            executor.registerCommand(1087,
                    DistributorDetailModel.class);
            executor.registerCommand(1088,
                    DistributorInfoModel.class);
            executor.registerCommand(1089,
                    EditDistributorModel.class);
            // 1095 takes a com.norsalor.homepage class, as do 1097, 1105 and 1107.
            executor.registerCommand(1095,
                    SystemDateModel.class);
            // Distributor car commands 1090 to 1093 and 1109: brands, series, models, details, search.
            executor.registerCommand(1090,
                    BrandCarsModel.class);
            executor.registerCommand(1091,
                    VehiclesModel.class);
            executor.registerCommand(1092,
                    ModelListModel.class);
            executor.registerCommand(1093,
                    CarDetailsModel.class);
            // 1094 is registered after 1090 to 1093 although it follows 1089 numerically.
            executor.registerCommand(1094,
                    DistributorStatusModel.class);
            // 1401 to 1406 take the com.norsalor.credit classes, except 1403, which is not
            // registered.
            executor.registerCommand(1401,
                    CreditListPostModel.class);
            executor.registerCommand(1402,
                    CreditDetailModel.class);
            executor.registerCommand(1404,
                    CreditHandleSubmitModel.class);
            executor.registerCommand(1405,
                    CreditHandleSaveModel.class);
            executor.registerCommand(1406,
                    CreditRankGetModel.class);
            executor.registerCommand(1096,
                    CommitInventoryModel.class);
            executor.registerCommand(1097,
                    WaitFollowupModel.class);
            executor.registerCommand(1098,
                    SalesVerificationDetailListModel.class);
            executor.registerCommand(1099,
                    CreateInventoryModel.class);
            executor.registerCommand(1101,
                    DistributorPickCityModel.class);
            // 1100 shares its command class with 1088
            executor.registerCommand(1100,
                    DistributorInfoModel.class);
            // 1102 comes before 1105, and 1103 and 1104 are registered after 1105.
            executor.registerCommand(1102,
                    SalesInventoryDetailModel.class);
            executor.registerCommand(1105,
                    ScheduleNumModel.class);
            executor.registerCommand(1103,
                    DistributorReceptionTypeModel.class);
            executor.registerCommand(1104,
                    DistributorFollowResultModel.class);
            executor.registerCommand(1107,
                    UploadLocationModel.class);
            // 1108 takes the distributor login class, and 1109 takes the vehicle search class from
            // com.norsalor.manage.car.
            executor.registerCommand(1108,
                    DistributorLoginModel.class);
            executor.registerCommand(1109,
                    VehicleSearchModel.class);
            // 1110 to 1112 take the com.norsalor.punchsign list, detail and type classes.
            executor.registerCommand(1110,
                    PunchSignListModel.class);
            executor.registerCommand(1111,
                    PunchSignDetailModel.class);
            executor.registerCommand(1112,
                    PunchSignTypeModel.class);

            // 1113 to 1118 take classes from com.norsalor.subscribemanage.feedback. Each of 1114
            // and 1115, and 1116 to 1118, takes its own class, with Alt and Copy marking the
            // variants.
            executor.registerCommand(1113,
                    SubscribeDetailModel.class);
            executor.registerCommand(1114,
                    SubscribeFeedbackModel.class);
            executor.registerCommand(1115,
                    SubscribeFeedbackAltModel.class);
            executor.registerCommand(1116,
                    LookCarFeedBackPostModel.class);
            executor.registerCommand(1117,
                    LookCarFeedBackAltPostModel.class);
            executor.registerCommand(1118,
                    LookCarFeedBackCopyPostModel.class);

            // 1411 to 1418 take com.norsalor.orders.detail classes, registered in the order 1411,
            // 1418, 1412, 1413, 1417, 1415, 1414, 1416. Every id in that range is present.
            executor.registerCommand(1411,
                    OrderCreateModel.class);
            executor.registerCommand(1418,
                    OrderModelModel.class);
            executor.registerCommand(1412,
                    OrderDetailModel.class);
            executor.registerCommand(1413,
                    OrderEditModel.class);
            executor.registerCommand(1417,
                    OrderCancelModel.class);
            executor.registerCommand(1415,
                    FinanceCostModel.class);
            executor.registerCommand(1414,
                    FinanceInfoModel.class);
            executor.registerCommand(1416,
                    UploadImgsModel.class);
            // 1119 takes the subscribe list class, 1120 and 1121 take
            // com.norsalor.orders.detail.fragment classes, and 1122 takes the depot class from
            // com.norsalor.manage.car.
            executor.registerCommand(1119,
                    SubscribeListModel.class);
            executor.registerCommand(1120,
                    OrderItemModel.class);
            executor.registerCommand(1121,
                    OrderStatusModel.class);
            executor.registerCommand(1122,
                    DepotDataCarModel.class);

        }
    }

    /**
     * Runs from App.killApp and App.exitApp before activities are finished. It asks the executor
     * to drop its commands through unregisterAllCommand and leaves App's screen table untouched;
     * App.onCreate clears that table before registering again.
     */
    public static void unregisterCommands() {
        CommandExecutor.getInstance().unregisterAllCommand();
    }
}
