/*
 * Holds the permission resource numbers as static string arrays grouped by module, and answers
 * whether the current user owns a given resource number. listBeen must be assigned before checks
 * are made. PowerCompareData then scans it for a bean whose resource number equals the argument.
 * Nothing in this class reads the arrays itself. Each entry is a key that callers can pass to
 * PowerCompareData, and all fields are public, static and not final, so every caller shares and
 * can change them.
 */
package com.renrevel.minierp.util;

import com.renrevel.minierp.bean.LoginInfoListBean;

import java.util.List;

/**
 * 数据对比权限
 *
 */
public class PowerCompare {

    /**
     * Shared list of the current user's permission entries; whoever assigns it decides what every
     * later check sees. While it is null, PowerCompareData returns false for any resource number,
     * so a check made before assignment denies everything. Replacing or clearing it takes effect
     * on the next call, because nothing is copied or cached here.
     */
    public static List<LoginInfoListBean> listBeen;
    /**
     * Top-level module keys. Their values equal their field names, so StkIn holds "StkIn", and
     * passing StkIn to PowerCompareData asks whether the user holds that whole-module entry rather
     * than any finer resource number.
     */
    public static String StkIn = "StkIn";//入库管理
    /**
     * Each module key pairs with the array of the same prefix below, which lists that module's
     * finer resource numbers. StkMgr_Data, for instance, holds StkMgr_BoxStockPosMapping and
     * StkMgr_StockCheck next to the shared StkIn_AddBill.
     */
    public static String StkMgr = "StkMgr";//仓库管理
    /**
     * StkOut_Data lists StkOut_PrepareGoods for both of its labelled functions, so a check for
     * either function asks for the same resource number.
     */
    public static String StkOut = "StkOut";//出库管理
    /**
     * BoxMgr_Data holds BoxMgr_In and BoxMgr_Out, one resource number for each of the in and out
     * operations its comments name.
     */
    public static String BoxMgr = "BoxMgr";//器具管理
    /**
     * Below, Data gathers the production-line, warehouse, common and SMT resource numbers in one
     * list, while DB_Data through SMT_Data split them by prefix. The lists are not identical:
     * DB_Data ends with DB__MaterialUsedUpRec, and TP_Data has TP_UPReservoir and TP_MesStockOut,
     * none of which appear in Data. Code must pick the array it means rather than treat Data as
     * their union. Array elements are also writable by any caller.
     */
    public static String MtrMgr = "MtrMgr";//物料管理
    /**
     * 入库
     */
    public static String[] StkIn_Data = {
            "StkIn_AddBill",//入库
            "StkIN_CheckBill",//器具返还
            "StkIn_BoxReturn"//器具返还
            ,"StkIn_AddReserBill"};//待入库
    /**
     * 仓库管理
     */
    public static String[] StkMgr_Data = {
            "StkMgr_BoxStockPosMapping",//器具货位关系关系维护
            "StkMgr_StockCheck",//仓库盘点
            "StkIn_AddBill"//器具库存调整  与入库的 器具补信的权限一致
    };
    /**
     * 出库管理
     */
    public static String[] StkOut_Data = {
            "StkOut_PrepareGoods",//出库备货
            "StkOut_PrepareGoods"//临时出库
    };

    /**
     * 器具管理
     */
    public static String[]  BoxMgr_Data = {
            "BoxMgr_In",//器具入库
            "BoxMgr_Out"//器具出库
    };

    /**
     * 物料管理
     */
    public static String[] MtrMgr_Data = {

            "MtrMgr_AddBill",//物料入库
            "MtrMgr_CheckBill",//手动退货审核
            "MtrMgr_StockPosMapping", //物料货位关系维护
            "MtrMgr_Picking",//物料备货管理
            "MtrMgr_CheckPicking",//备货审核
            "MtrMgr_Return",//退料管理
            "MtrMgr_FSMtrAddBill",//飞行入库
            "MtrMgr_FSMtrStkPos",//飞行货位关系设置
            "MtrMgr_FSMtrMgr"//飞行库存管理
    };
    /**
     * 打印权限
     */
    public static String[] Data = {
            /**
             * 点胶模块
             */
            "DB_InsertSupport",//点胶插车
            "DB_SupportBake1",//点胶烘烤
            "DB_SupportRoast1",//点胶烤箱
            "DB_GlueThawing",//化解
            "DB_PokaYoke",//点胶Poka-Yoke
            "DB_Bake",//点胶烘烤
            "DB_Roast",//点胶烤箱
            "DB_ChargeEq",//点胶挂料机
            "DB_MaterialOut",//点胶门验
            "DB_ChangeMaterialBox",//点胶盒装
            "DB_PJob",//点胶打图
            "DB_Starting",//点胶开机
            "DB_SL",//点胶托车
            "DB_QUIT",//点胶退车
            "DB_SELECT",//点胶首件确认
            "DB_Clean",//点胶清零
            "DB_EndClean",//点胶结清
            "DB_ReClean",//点胶轧零
            "DB_SamsungLotNo",//点胶lot
            /**
             * 焊线模块
             */
            "WB_ReceivingMaterial",//焊线上料
            "WB_Clean",//焊线清零
            "WB_EndClean",//焊线结清
            "WB_PokaYoke",//焊线装片首件
            "WB_ChargeEq",//焊线挂料机
            "WB_MaterialOut",//焊线门验
            "WB_ChangeMaterialBox",//焊线盒装
            "WB_PJob",//焊线打图
            "WB_Starting",//焊线开机
            "WB_SL",//焊线托车
            "WB_SELECT",//焊线装片首件
            "WB_ReClean",//焊线轧零
            /**
             * 模压模块
             */
            "MD_ReceivingMaterial",//模压上料
            "MD_SupportBake",//模压插车
            "MD_SupportRoast",//模压插车
            "MD_Clean",//模压清零
            "MD_EndClean",//模压结清
            "MD_GetCN",//模压计数
            "MD_PokaYoke",//模压首件确认
            "MD_Centrifugal",//模压离心
            "MD_Bake",//模压烘烤
            "MD_Roast",//模压烤箱
            "MD_ChargeEq",//模压挂料机
            "MD_MaterialOut",//模压门验
            "MD_ChangeMaterialBox",//模压盒装
            "MD_PJob",//模压打图
            "MD_Starting",//模压开机
            "MD_SELECT",//模压首件确认
            "MD_ReClean",//模压轧零
            "MD_SL",//模压托车
            /**
             * 压模模块
             */
            "DC_ReceivingMaterial",//压模上料
            "DC_Appearance",//压模模验
            "DC_StrippingMaterial",//压模下料
            "DC_CleanUp",//压模清零
            "DC_SupportBake",//压模烘烤
            /**
             * 测试模块
             */
            "ST_StartingUp",//测试开机
            "ST_OrderRelease",//测试放单
            "ST_CleanUp",//测试清零
            "ST_LoadFiles",//测试下文件
            "ST_CheckBin",//测试绑定扫描
            "ST_Bake",//测试烘烤
            "ST_Roast",//测试烤箱
            "ST_LabelCancel",//测试label作废
            "ST_PJob",//测试打图
            "ST_UNOrderRelease",//测试解除订单
            /**
             * 包装模块
             */
            "PKG_Starting",//包装开机
            "PKG_OrderRelease",//包装放单
            "PKG_CleanUp",//包装清零
            "PKG_Bake",//包装烘烤
            "PKG_Roast",//包装烤箱
            "PKG_LabelCancel",//包装label作废
            "PKG_CheckLabel",//包装label审核
            "PKG_PrintLabel",//包装打印标签
            "PKG_LvCheckLabel",//包装LV label
            "PKG_PJob",//包装打图
            "PKG_SamLabelbd",//标签BD
            "PKG_SamLabelLB",//标签LB
            "PKG_SamLabelLB+",//标签LB+
            "PKG_SamLabelBox",//内箱标签
            "PKG_SamLabelBox+",//外箱标签
            "PKG_LDPanLable",//卡标签
            "PKG_LDDaiLable",//内箱标签
            "PKG_LDINBoxLable",//外箱标签
            "PKG_LDOUTBoxLable"//外箱标签
            ,
            /**
             * 终测管理
             */
            "TP_INBOX",//终测入盒
            "TP_INCHECK",//终测盘点
            "TP_UPBOX",//终测盒子修改
            "TP_CHUKU",//终测库存调整
            "TP_StockOut",//终测出库
            "TP_CONTAINER",//终测成品容器码生成
            "TP_INQUIRE",//bom查询
            "TP_UNPackage" //终测盒子拆包
            , "TP_OutputCheckout"//终测货品放行
            , "TP_StorageOut"//仓库出库
            ,
            /**
             * 原材料管理
             */
            "Raw_INBOX",//原材料入盒
            "Raw_INCHECK",//原材料盘点
            "Raw_UPReservoir",//原材料上架
            "Raw_GetMatersls",//原材料领料
            "Raw_ExitMatersls",//原材料退料
          "Raw_UNPackage" ,//原材料盒子拆包
            "Raw_StockOut" ,//原材料出库
            "Raw_INQUIRE", //原材料bom查询
            "Raw_ChipOut" ,//gel pak 出货
            /**
             * 通用
             */
            "Comm_DayCheck",//日点检
            "Comm_WeekCheck",//周点检
            "Comm_MonCheck",//月点检
            "Comm_SixMonCheck",//6月点检
            "Comm_YearCheck",//年点检
            "Comm_SBChange",//换人挂系统
            "Comm_QCDBDefect",//点胶功能不良录入
            "Comm_QCWBDefect",//焊线功能不良录入
            "Comm_QCMDDefect",//模压功能不良录入
            /**
             * SMT管理
             */
            "SMT_BanLight",//印刷版灯查看
            "SMT_BJYC",//锡膏控制标签
            "SMT_JCYC",//锡膏控制查看
            "SMT_YZYC",//锡膏使用验证
            "SMT_SXFD",//生产生线防呆
            "SMT_StockIN",//木工盒入库
            "SMT_UPReservoir",//木工盒上架
            "SMT_GetMaterisls",//木工盒领料
            "SMT_XBStockIN",//锡膏盒入库
            "SMT_XBStockExit",//锡膏退料
            "SMT_FixtureAgainstStay",//治具防呆
            "SMT_SolderPasteControl" //BD锡膏控制
    };

    /**
     * 点胶模块
     */
    public static String[] DB_Data = {
            "DB_InsertSupport",//点胶插车
            "DB_SupportBake1",//点胶烘烤
            "DB_SupportRoast1",//点胶烤箱
            "DB_GlueThawing",//化解
            "DB_PokaYoke",//点胶Poka-Yoke
            "DB_Bake",//点胶烘烤
            "DB_Roast",//点胶烤箱
            "DB_ChargeEq",//点胶挂料机
            "DB_MaterialOut",//点胶门验
            "DB_ChangeMaterialBox",//点胶盒装
            "DB_PJob",//点胶打图
            "DB_Starting",//点胶开机
            "DB_SL",//点胶托车
            "DB_QUIT",//点胶退车
            "DB_SELECT",//点胶首件确认
            "DB_Clean",//点胶清零
            "DB_EndClean",//点胶结清
            "DB_ReClean",//点胶轧零
            "DB_SamsungLotNo",//点胶lot
            "DB__MaterialUsedUpRec"//物料用尽记录
    };
    /**
     * 焊线模块
     */
    public static String[] WB_Data = {
            "WB_ReceivingMaterial",//焊线上料
            "WB_Clean",//焊线清零
            "WB_EndClean",//焊线结清
            "WB_PokaYoke",//焊线装片首件
            "WB_ChargeEq",//焊线挂料机
            "WB_MaterialOut",//焊线门验
            "WB_ChangeMaterialBox",//焊线盒装
            "WB_PJob",//焊线打图
            "WB_Starting",//焊线开机
            "WB_SL",//焊线托车
            "WB_SELECT",//焊线装片首件
            "WB_ReClean",//焊线轧零
            "WB__MaterialUsedUpRec"//物料用尽记录
    };
    /**
     * 模压模块
     */
    public static String[] MD_Data = {
            "MD_ReceivingMaterial",//模压上料
            "MD_SupportBake",//模压插车
            "MD_SupportRoast",//模压插车
            "MD_Clean",//模压清零
            "MD_EndClean",//模压结清
            "MD_GetCN",//模压计数
            "MD_PokaYoke",//模压首件确认
            "MD_Centrifugal",//模压离心
            "MD_Bake",//模压烘烤
            "MD_Roast",//模压烤箱
            "MD_ChargeEq",//模压挂料机
            "MD_MaterialOut",//模压门验
            "MD_ChangeMaterialBox",//模压盒装
            "MD_PJob",//模压打图
            "MD_Starting",//模压开机
            "MD_SELECT",//模压首件确认
            "MD_ReClean",//模压轧零
            "MD_SL",//模压托车
    };
    /**
     * 压模模块
     */
    public static String[] DC_Data = {
            "DC_ReceivingMaterial",//压模上料
            "DC_Appearance",//压模模验
            "DC_StrippingMaterial",//压模下料
            "DC_CleanUp",//压模清零
            "DC_SupportBake",//压模烘烤
    };
    /**
     * 测试模块
     */
    public static String[] ST_Data = {
            "ST_StartingUp",//测试开机
            "ST_OrderRelease",//测试放单
            "ST_CleanUp",//测试清零
            "ST_LoadFiles",//测试下文件
            "ST_CheckBin",//测试绑定扫描
            "ST_Bake",//测试烘烤
            "ST_Roast",//测试烤箱
            "ST_LabelCancel",//测试label作废
            "ST_PJob",//测试打图
            "ST_UNOrderRelease",//测试解除订单
    };
    /**
     * 包装模块
     */
    public static String[] PKG_Data = {
            "PKG_Starting",//包装开机
            "PKG_OrderRelease",//包装放单
            "PKG_CleanUp",//包装清零
            "PKG_Bake",//包装烘烤
            "PKG_Roast",//包装烤箱
            "PKG_LabelCancel",//包装label作废
            "PKG_CheckLabel",//包装label审核
            "PKG_PrintLabel",//包装打印标签
            "PKG_LvCheckLabel",//包装LV label
            "PKG_PJob",//包装打图
            "PKG_SamLabelbd",//标签BD
            "PKG_SamLabelLB",//标签LB
            "PKG_SamLabelLB+",//标签LB+
            "PKG_SamLabelBox",//内盒
            "PKG_SamLabelBox+",//内盒+
            "PKG_LDPanLable",//卡
            "PKG_LDDaiLable",//袋
            "PKG_LDINBoxLable",//盒
            "PKG_LDOUTBoxLable"//箱
    };
    //成品仓管理
    public static String[] TP_Data = {
            "TP_INBOX",//终测入盒
            "TP_INCHECK",//终测盘点
            "TP_CONTAINER",//终测成品容器码生成
            "TP_UPReservoir",//终测入盒
            "TP_StockOut",//终测出库
            "TP_INQUIRE",//bom查询
            "TP_UNPackage" //终测盒子拆包
            , "TP_OutputCheckout"//终测货品放行
            , "TP_StorageOut"//仓库出库
            , "TP_MesStockOut"//仓库出库
    };
    //原材料管理
    public static String[] Raw_Data = {
            "Raw_INBOX",//原材料入盒
            "Raw_INCHECK",//原材料盘点
            "Raw_UPReservoir",//原材料上架
            "Raw_GetMatersls",//原材料领料
            "Raw_UNPackage" ,//原材料盒子拆包
            "Raw_ExitMatersls",//原材料退料
            "Raw_ChipOut",//gel pak 出货
    };
    //通用管理
    public static String[] Comm_Data = {
            "Comm_DayCheck",//日点检
            "Comm_WeekCheck",//周点检
            "Comm_MonCheck",//月点检
            "Comm_SixMonCheck",//6月点检
            "Comm_YearCheck",//年点检
            "Comm_SBChange",//换人挂系统
            "Comm_QCDBDefect",//点胶功能不良录入
            "Comm_QCWBDefect",//焊线功能不良录入
            "Comm_QCMDDefect",//模压功能不良录入
    };
    /**
     * SMT管理
     */
    public static String[] SMT_Data = {
            "SMT_BanLight",//印刷版灯查看
            "SMT_BJYC",//锡膏控制标签
            "SMT_JCYC",//锡膏控制查看
            "SMT_YZYC",//锡膏使用验证
            "SMT_SXFD",//生产生线防呆
            "SMT_StockIN",//木工盒入库
            "SMT_UPReservoir",//木工盒上架
            "SMT_GetMaterisls",//木工盒领料
            "SMT_UNPackage" //木工盒拆包KK
            ,
            "SMT_XBStockIN",//锡膏盒入库
            "SMT_XBStockExit",//锡膏退料
            "SMT_FixtureAgainstStay",//治具防呆
            "SMT_SolderPasteControl",//BD锡膏控制
            "SMT_StockUNPackage",//锡膏拆包
            "SMT_DispatchRec"     //派工单记录
    };
    /**
     * 对比权限方法
     *
     * @param ResourceNo 资源编号
     * @return 当前登录信息中包含该资源编号时为 true
     */
    public static Boolean PowerCompareData(String ResourceNo) {
        // A missing permission list gives false before any scan, so an unset list never throws
        // here and never grants access by default.
        if (listBeen == null) {
            return false;
        } else {
            // The scan runs in list order and stops at the first bean whose resource number equals
            // the argument, so duplicate beans do not change the result. For a list holding
            // StkIn_AddBill and MtrMgr_Picking, asking for MtrMgr_Picking makes two comparisons
            // and returns true. Asking for StkOut_PrepareGoods compares both beans and falls
            // through to false.
            for (int i = 0; i < listBeen.size(); i++) {
                // equals is called on the bean's value, so every bean must carry a non-null
                // resource number or the call throws NullPointerException. No trimming or case
                // folding is applied to either side here.
                if (listBeen.get(i).getResourceNo().equals(ResourceNo)) {
                    return true;
                }
            }
            // Reached when no bean matches. An empty list also ends here, with false and no
            // comparison made.
            return false;
        }
    }

}
