package com.fenrevio.basementortools.tools.json;

import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomoResultInsert;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOCulturaResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.model.DTOPragaAlvo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRural;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRuralResult;
import com.fenrevio.basementorlogger.model.TouchException;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.impl.touchaccess.model.TempEstatisticasTVSetor;
import com.fenrevio.basementorservice.model.bi.BIPrefUser;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultDashboardChart;
import com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web.DTOImportacaoMIT;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.leituraarquivoponto.DTOItemLeituraArquivoPonto;
import com.fenrevio.touchvomodel.vo.linkpagamento.asass.DTOAsassPaymentWebhook;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogAcoesUsuario;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCeV14;
import com.fenrevio.touchvomodel.webservices.DataPackage;
import com.fenrevio.touchvomodel.webservices.touchaccess.TempOpcoesTV;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ToolJson {

    public static Object propIgnoreUndefined() {
        // DRAFT-BODY
        return null;
    }

    public static <T> T readJson(String texto, Class<T> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static <T> T readJson(String texto, Class<T> classValue, Map map) {
        // DRAFT-BODY
        return null;
    }

    public static DTO readJsonAsLinkedMap(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Map<String, Object> readJsonAsMap(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static List<DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet> readJsonList(String texto, Object value) {
        // DRAFT-BODY
        return null;
    }

    public static List<DTONFCeV14> readJsonList(String texto, Object value, Object value2) {
        // DRAFT-BODY
        return null;
    }

    public static List<DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet> readJsonList(File file, Object value) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOAgronomoResultInsert dTOAgronomoResultInsert) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOCulturaResult dTOCulturaResult) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOPragaAlvo dTOPragaAlvo) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOProdutorRural dTOProdutorRural) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOProdutorRuralResult dTOProdutorRuralResult) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(TempSearchClassParams tempSearchClassParams) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(BIPrefUser bIPrefUser) {
        // DRAFT-BODY
        return null;
    }

    public static void toJson(DTOUploadDownloadFileConfig dTOUploadDownloadFileConfig, File file) {
        // DRAFT-BODY
    }

    public static String toJson(DTOImportacaoMIT dTOImportacaoMIT) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOImportacaoBIImportacao dTOImportacaoBIImportacao) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOItemLeituraArquivoPonto dTOItemLeituraArquivoPonto) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DTOAsassPaymentWebhook dTOAsassPaymentWebhook) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(DataPackage dataPackage) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(TempOpcoesTV tempOpcoesTV) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(HashMap hashMap) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(LinkedList<Object> linkedList) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(List<TouchException> list) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(Map map) {
        // DRAFT-BODY
        return null;
    }

    public static DTOUploadDownloadFileConfig readJson(File file, Class<DTOUploadDownloadFileConfig> classValue, Object objectValue) {
        // DRAFT-BODY
        return null;
    }

    public static String toJson(SCResultDashboardChart sCResultDashboardChart) {
        // DRAFT-BODY
        return null;
    }
}
