package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.helpers.impl.businessintelligence.HelperBusinessIntelligence;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.businessintelligencepref.ServiceBusinessIntelligencePrefImpl;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * BI operations the message, mass e-mail and repository services share: running a BI with a given
 * preference, writing its output to a file, and the serial that identifies a BI between the local
 * base and the repository. BIs run here for the server side (no screen), as EnumConstTipoSistema.WEB.
 */
@Component
public class CompBusinessIntelligence {

    @Lazy
    @Autowired
    private ServiceBuildBusinessIntelligenceImpl serviceBuildBI;

    @Lazy
    @Autowired
    private ServiceBusinessIntelligencePrefImpl servicePref;

    @Lazy
    @Autowired
    private HelperBusinessIntelligence helperBI;

    /**
     * Serial of a local BI: CNPJ of its company (14 digits), CNPJ/CPF of its responsible person
     * (14 digits) and its identifier (6 digits), each padded with zeros on the left.
     */
    public void generateSerialBI(BusinessIntelligence bi){
        String serial = "";
        serial += ToolString.completaZeros(ToolString.refina(bi.getEmpresa().getPessoa().getComplemento().getCnpj()), 14, true);
        serial += ToolString.completaZeros(ToolString.refina(bi.getPessoaResponsavel().getComplemento().getCnpj()), 14, true);
        serial += ToolString.completaZeros((bi.getIdentificador()).toString(), 6,true);

        bi.setSerialLocalBI(serial);
    }

    /**
     * Serial of a document (BI or smart component, as tipoRepo says) received by the repository
     * for the first time. The sender's own serial is kept when the message carries one, so later
     * versions of the same document find this import by serial; otherwise one with the layout of
     * generateSerialBI(BusinessIntelligence) is made from the message: responsible company's
     * CNPJ, responsible person's CPF/CNPJ and the sender's record id.
     */
    public String generateSerialBI(DTOImportacaoBIImportacao msg, EnumConstTipoRepositorioBI tipoRepo) {
        if (msg.getSerialLocalBI() != null && !msg.getSerialLocalBI().trim().isEmpty()) {
            return msg.getSerialLocalBI().trim();
        }
        String serial = "";
        serial += ToolString.completaZeros(ToolString.refina(nullToEmpty(msg.getCnpjEmpresaReponsavel())), 14, true);
        serial += ToolString.completaZeros(ToolString.refina(nullToEmpty(msg.getCpfPessoaReponsavel())), 14, true);
        serial += ToolString.completaZeros(String.valueOf(msg.getIdentificadorReg() != null ? msg.getIdentificadorReg() : 0L), 6, true);
        return serial;
    }

    /**
     * Runs the BI with the given preference (its saved values, closing text and signatures) over
     * the default parameters; with a null preference the BI's own defaults are used.
     */
    public DataResultBI buildBIData(BusinessIntelligence bi, BusinessIntelligencePref pref,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI, ExceptionIO {
        DTOBusinessIntelligenceDet det = helperBI.build(bi).buildToDTO(EnumConstTipoSistema.WEB, params, pref);
        return serviceBuildBI.gerarBI(det, bi, pref, params, null);
    }

    /**
     * Runs the BI with the given preference and writes it in the given format; the returned file
     * is a temporary one named after nomeArquivo (the outputter adds the extension).
     */
    public File prepareGenerateBIFile(BusinessIntelligence bi, BusinessIntelligencePref pref, String nomeArquivo,
            ConstEnumFormImprBI formato, DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI, ExceptionIO {
        DataResultBI data = buildBIData(bi, pref, params);
        DataOutputBI out = serviceBuildBI.converterDataResultFormatoImpBI(formato, data, nomeArquivo);
        return out.getFile();
    }

    /**
     * As above with the BI's default preference (the user's, else the global one, created when
     * missing).
     */
    public File prepareGenerateBIFile(BusinessIntelligence bi, String nomeArquivo, ConstEnumFormImprBI formato,
            DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI, ExceptionIO {
        BusinessIntelligencePref pref = servicePref.getPrefDefaultOrCreate(bi, EnumConstTipoSistema.WEB, params);
        return prepareGenerateBIFile(bi, pref, nomeArquivo, formato, params);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

}
