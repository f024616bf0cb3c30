/*
 * Turns one CT-e distribution response into stored records. Each zipped, Base64-encoded document
 * in the lot is decoded and decompressed, then routed by its schema name either to a CT-e reader
 * (3.x or 4.x layout) or to the event path. The CT-e readers pull the parties, value and emission
 * data, and both end in readCte. readCte keeps a document only when the company's CNPJ matches a
 * party whose flag was enabled from configuration in the constructor. Every document and event is
 * linked to one ConsultaCTeDest row, created before the loop and re-saved after it, and to its own
 * per-NSU row, which readAndSave marks processed or not once the document is handled.
 */
package com.fenrevio.basementorservice.components.cte400.distribuicaoctedoc;

import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoDocumentoZip;
import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.cte300.classes.CTTomadorServico;
import com.fincatto.documentofiscal.cte300.classes.nota.CTeProcessado;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoXMLCTes;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeVersao;
import com.fenrevio.basementor.constants.enums.cte.sefaz.EnumConstCTeTipoEvento;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConsultaCTeDest;
import com.fenrevio.basementor.model.vo.ConsultaCTeDestDocs;
import com.fenrevio.basementor.model.vo.ConsultaCTeDestEvt;
import com.fenrevio.basementor.model.vo.ConsultaCTeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.cte.dto.CTDistribuicaoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementorrules.cte.CompCTe;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultactedest.ServiceConsultaCTeDestImpl;
import com.fenrevio.basementorservice.service.impl.consultactedest.ServiceConsultaCTeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultactedestdocs.ServiceConsultaCTeDestDocsImpl;
import com.fenrevio.basementorservice.service.impl.consultactedestevt.ServiceConsultaCTeDestEvtImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.model.XMLNFeCTeEvt;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.io.File;
import java.util.Date;

/**
 * The five party flags are read once, in the constructor, so an instance keeps the configuration
 * it was built with for its whole lifetime.
 */
public class AuxDistribuicaoDocCTe extends BaseMethods {

    private final ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    private final ServiceConsultaCTeDestDocsImpl serviceConsultaCTeDestDocImpl;
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl;
    private final ServiceConsultaCTeDestImpl serviceConsultaCTeDestImpl;
    private final ServiceXMLNFeCTe serviceXmlNFeCte;
    private final ServiceConsultaCTeDestEvtImpl serviceConsultaCTeDestEvtImpl;
    private final ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl;
    /**
     * Asked to set the consultation status on a ConsultaCTeDestDocs row just before that row is
     * saved, both in readCte and in the event path.
     */
    private final CompStatusDistCTeDoc compStatusConsCTeDoc;
    private final ServiceConsultaCTeDestNSUImpl serviceConsultaCTeDestNSUImpl;
    private final HelperConfigServicos helperConfigServicos;
    /**
     * Matched anywhere in the schema name, so a schema such as "procEventoCTe_v4.00.xsd" is sent
     * to processarEvento and every other schema is treated as a CT-e.
     */
    private final String PROC_EVENTO_CTE_STR = "procEventoCTe";
    private final String CTE_2_0 = "procCTe_v2.00.xsd";
    private final String CTE_3_0 = "procCTe_v3.00.xsd";
    private final ConfigServicos configServicos;

    /**
     * These flags decide which CT-e parties count when arquivarCTe tests the company's CNPJ.
     * Remetente, destinatário, expedidor and recebedor start at 0 and the tomador starts at 1, so
     * with no configuration only the tomador flag is set. The constructor may override each one.
     */
    Short considerarEmpRem = 0;
    Short considerarEmpDest = 0;
    Short considerarEmpExp = 0;
    Short considerarEmpRec = 0;
    Short considerarEmpToma = 1;

    public AuxDistribuicaoDocCTe(ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt,
                                 ServiceConsultaCTeDestDocsImpl serviceConsultaCTeDestDocImpl,
                                 ServiceConsultaCTeDestImpl serviceConsultaCTeDestImpl,
                                 ServiceXMLNFeCTe serviceXmlNFeCte,
                                 ServiceConsultaCTeDestEvtImpl serviceConsultaCTeDestEvtImpl,
                                 ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl,
                                 CompStatusDistCTeDoc compStatusConsCTeDoc,
                                 ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceirosImpl,
                                 ServiceConsultaCTeDestNSUImpl serviceConsultaCTeDestNSUImpl,
                                 ConfigServicos configServicos,
                                 HelperConfigServicos helperConfigServicos) {
        this.serviceXmlNFeCteEvt = serviceXmlNFeCteEvt;
        this.serviceConsultaCTeDestDocImpl = serviceConsultaCTeDestDocImpl;
        this.serviceConsultaCTeDestImpl = serviceConsultaCTeDestImpl;
        this.serviceXmlNFeCte = serviceXmlNFeCte;
        this.serviceConsultaCTeDestEvtImpl = serviceConsultaCTeDestEvtImpl;
        this.serviceUnidadeFederativaImpl = serviceUnidadeFederativaImpl;
        this.compStatusConsCTeDoc = compStatusConsCTeDoc;
        this.serviceNotaFiscalTerceirosImpl = serviceNotaFiscalTerceirosImpl;
        this.serviceConsultaCTeDestNSUImpl = serviceConsultaCTeDestNSUImpl;
        this.configServicos = configServicos;
        this.helperConfigServicos = helperConfigServicos;

        // Loads this ConfigServicos into the helper. The getValue calls below read from the
        // helper, so this must come first.
        helperConfigServicos.build(configServicos);

        String considerarEmpRemStr = helperConfigServicos.getValue(ConstantsDistribuicaoXMLCTes.CONSIDERAR_EMPRESA_REMETENTE.getChave());
        String considerarEmpDestStr = helperConfigServicos.getValue(ConstantsDistribuicaoXMLCTes.CONSIDERAR_EMPRESA_DESTINATARIO.getChave());
        String considerarEmpExpStr = helperConfigServicos.getValue(ConstantsDistribuicaoXMLCTes.CONSIDERAR_EMPRESA_EXPEDIDOR.getChave());
        String considerarEmpRecStr = helperConfigServicos.getValue(ConstantsDistribuicaoXMLCTes.CONSIDERAR_EMPRESA_RECEBEDOR.getChave());
        String considerarEmpTomaStr = helperConfigServicos.getValue(ConstantsDistribuicaoXMLCTes.CONSIDERAR_EMPRESA_TOMADOR.getChave());

        // A flag is overwritten only when its configured value contains digits, so a value with no
        // digits keeps the default above. For example, a configured "1" sets the flag to 1, while
        // an empty value leaves remetente at 0.
        if (TMethods.isStrWithData(TString.onlyNumbers(considerarEmpRemStr))) {
            this.considerarEmpRem = Short.valueOf(considerarEmpRemStr);
        }

        if (TMethods.isStrWithData(TString.onlyNumbers(considerarEmpDestStr))) {
            this.considerarEmpDest = Short.valueOf(considerarEmpDestStr);
        }

        if (TMethods.isStrWithData(TString.onlyNumbers(considerarEmpExpStr))) {
            this.considerarEmpExp = Short.valueOf(considerarEmpExpStr);
        }

        if (TMethods.isStrWithData(TString.onlyNumbers(considerarEmpRecStr))) {
            this.considerarEmpRec = Short.valueOf(considerarEmpRecStr);
        }

        if (TMethods.isStrWithData(TString.onlyNumbers(considerarEmpTomaStr))) {
            this.considerarEmpToma = Short.valueOf(considerarEmpTomaStr);
        }
    }

    /**
     * Entry point for one response. A response without a lot is reported as an error carrying its
     * motivo, and nothing is saved.
     */
    protected void efetuaProcessamentoESalva(CTDistribuicaoIntRetorno ret, Empresa empresa, TaskProcessResult result) throws ExceptionDecodeHexString64, Exception {
        if (ret.getLote() == null) {
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, ret.getMotivo());
            return;
        }
        // The consulta row is saved before any document so that the document, event and NSU rows
        // can reference it. salvarConsulta runs only after the loop, so if an exception escapes
        // readAndSave, the row stays with considerarNSUConsulta 0.
        ConsultaCTeDest consulta = getConsulta(ret, empresa);
        for (CTDistribuicaoDocumentoZip doc : ret.getLote().getDocZip()) {
            readAndSave(doc, result, empresa, consulta);
        }
        salvarConsulta(consulta);
    }

    /**
     * Handles one zipped document. Any throwable from decoding, decompression or processing is
     * logged and reported with E.ERP.1910.004, so one bad document does not stop the rest of the
     * lot.
     */
    protected void readAndSave(CTDistribuicaoDocumentoZip doc, TaskProcessResult result, Empresa emp, ConsultaCTeDest consulta) throws ExceptionZip, ExceptionDecodeHexString64, Exception {
        String xml = doc.getValue();
        String schema = doc.getSchema();
        String nsu = doc.getNsu();
        boolean proc = false;
        // The NSU row is fetched or created before the try block. It is therefore always saved
        // below, marked processado 0 when decoding or parsing failed.
        ConsultaCTeDestNSU nsuCte = serviceConsultaCTeDestNSUImpl.getOrCreate(schema, nsu, emp);
        try {
            byte[] data = ToolBase64.decodeBase64(xml);
            xml = ToolZipUtils.decompress(data);
            proc = processarXML(xml, schema, nsu, result, consulta, nsuCte);
        } catch (Throwable ex) {
            logError(ex);
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "E.ERP.1910.004", ex.getMessage());
        }
        // The NSU row is saved after processing because readCte and processarEvento set its chave
        // without saving it; this save persists that chave together with the processed flag.
        nsuCte.setProcessado(proc ? (short) 1 : (short) 0);
        serviceConsultaCTeDestNSUImpl.saveOrUpdateFlush(nsuCte);
    }

    /**
     * Any schema that does not contain "procEventoCTe" is handed to processaCTe, which decides the
     * layout version.
     */
    protected boolean processarXML(String xml, String schema, String nsu, TaskProcessResult result, ConsultaCTeDest consulta, ConsultaCTeDestNSU nsuCte) throws Exception {
        if (!isProcEventoCTe(schema)) {
            return processaCTe(schema, xml, nsu, nsuCte, result, consulta);
        } else {
            return processarEvento(xml, nsu, result, nsuCte, consulta);
        }
    }

    private boolean isProcEventoCTe(String schema) {
        return schema.contains(PROC_EVENTO_CTE_STR);
    }

    /**
     * The version is picked by substring tests, in this order. A 2.x schema returns false without
     * adding an error entry, 3.x goes to readCte3_0 and 4.x goes to readCte4_0. Anything else is
     * reported with E.ERP.1910.005 and the schema name. For example, "procCTe_v3.00.xsd" contains
     * "CTe" and "3." but not "2.", so it reaches readCte3_0. A name holding both "2." and "3."
     * takes the 2.x branch.
     */
    protected boolean processaCTe(String schema, String xml, String nsu, ConsultaCTeDestNSU nsuCte, TaskProcessResult result, ConsultaCTeDest consulta) throws Exception {
        if (schema.contains("CTeOs") && schema.contains("2.")) {
            return false;
        }
        if (schema.contains("CTe") && schema.contains("2.")) {
            return false;
        }
        if (schema.contains("CTe") && schema.contains("3.")) {
            return readCte3_0(xml, nsu, nsuCte, result, consulta);
        }
        if (schema.contains("CTe") && schema.contains("4.")) {
            return readCte4_0(xml, nsu, result, nsuCte, consulta);
        }
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "E.ERP.1910.005", schema);
        return false;
    }

    /**
     * numeroNSU takes the response's ultimoNSU and ultNSUConsulta takes its maximoNSU. The row is
     * flushed right away so that the entity it returns can be linked to the documents and events
     * processed next.
     */
    private ConsultaCTeDest getConsulta(CTDistribuicaoIntRetorno ret, Empresa empresa) {
        ConsultaCTeDest toSave = new ConsultaCTeDest();
        toSave.setDataCadastro(new Date());
        toSave.setDataConsulta(new Date());
        toSave.setEmpresa(empresa);
        toSave.setNumeroNSU(ret.getUltimoNSU());
        toSave.setUltNSUConsulta(ret.getMaximoNSU());
        toSave.setConsiderarNSUConsulta((short) 0);
        return serviceConsultaCTeDestImpl.saveOrUpdateFlush(toSave);
    }

    /**
     * Sets considerarNSUConsulta to 1 once every document in the lot has gone through readAndSave.
     */
    private ConsultaCTeDest salvarConsulta(ConsultaCTeDest toSave) {
        toSave.setConsiderarNSUConsulta((short) 1);
        return serviceConsultaCTeDestImpl.saveOrUpdateFlush(toSave);
    }

    /**
     * Parses the event, then passes its chave, its type (converted with Long.valueOf) and its
     * sequence number to the private overload. On any throwable it logs, reports E.ERP.1910.004,
     * writes the XML to the error folder and returns false, so the NSU row is marked unprocessed.
     */
    protected boolean processarEvento(String xml, String nsu, TaskProcessResult result, ConsultaCTeDestNSU nsuCte, ConsultaCTeDest consulta) throws Exception {
        try {
            CTDistribuicaoEvento cte = getData(CTDistribuicaoEvento.class, xml);
            processarEvento(cte.getEventoCTe().getInfEvento().getChaveCTe(),
                    Long.valueOf(cte.getEventoCTe().getInfEvento().getTpEvento()),
                    cte.getEventoCTe().getInfEvento().getnSeqEvento(), nsu, xml, nsuCte, consulta);
            return true;
        } catch (Throwable ex) {
            logError(ex);
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "E.ERP.1910.004", ex.getMessage());
            saveXmlErroLeitura(xml);
            return false;
        }
    }

    /**
     * Common tail of both CT-e readers. When arquivarCTe rejects the document it returns without
     * saving anything, yet the caller still returns true and the NSU row is marked processed.
     * Otherwise it upserts the XML record and then the document row, both looked up by chave, so a
     * document delivered again updates the existing rows.
     */
    private void readCte(String xml, String cnpjClienteTomador, String cnpjRemetente, String cnpjDestinatario, String cnpjExpedidor, String cnpjRecebedor, String cnpjTransportador, String chave, String cnpjTranspAgreg, String nsu, String cnpjEmitente, String ieEmitente, String nomeEmitente, Date dataEmissao, Double valor, ConsultaCTeDestNSU nsuCte, ConsultaCTeDest consulta) {

        if (!arquivarCTe(cnpjRemetente, cnpjDestinatario, cnpjExpedidor, cnpjRecebedor, cnpjClienteTomador, consulta.getEmpresa())) {
            return;
        }
        XMLNFeCTe x = serviceXmlNFeCte.getXMlNfeCTeChaveNFe(chave);
        if (x == null) {
            x = new XMLNFeCTe();
        }
        x.setChaveNFe(chave);
        // Both emitente and transportador receive the transportador argument; the readers pass the
        // CT-e emitente's CNPJ in that position.
        x.setCnpjEmitente(cnpjTransportador);
        x.setCnpjTransportador(cnpjTransportador);
        x.setCnpjTranspAgregado(cnpjTranspAgreg);
        x.setCnpjDestinatarioCliente(cnpjClienteTomador);
        x.setFlag(0);
        x.setConteudoXML(xml);
        x.setDataChegada(new Date());
        // Saved before the document row because that row stores the saved record's identificador a
        // few lines below.
        x = serviceXmlNFeCte.saveOrUpdate(x);

        ConsultaCTeDestDocs c = serviceConsultaCTeDestDocImpl.getByChave(chave);
        if (c == null) {
            c = new ConsultaCTeDestDocs();
        }
        c.setNsu(nsu);
        c.setConsultaCTeDestNSU(nsuCte);
        c.setConsultaCTeDest(consulta);

        // Not saved here; readAndSave saves the NSU row after this returns.
        nsuCte.setChaveCTe(chave);

        // Number, series and UF code are all taken from the chave using the VERSAO_4_00 rules,
        // whichever reader called this method.
        c.setNumeroDoc(CompCTe.getNumeroDoc(EnumConstCTeVersao.VERSAO_4_00, chave));
        c.setSerieDoc(CompCTe.getSerie(EnumConstCTeVersao.VERSAO_4_00, chave));
        c.setUfEmissaoDoc(serviceUnidadeFederativaImpl.getByCodIBGE(CompCTe.getCodigoUf(EnumConstCTeVersao.VERSAO_4_00, chave)));
        c.setIdRegXMLTerc(x.getIdentificador());
        c.setCnpjTomador(cnpjClienteTomador);
        // The status starts as AUTORIZADO and becomes CANCELADO below when a cancellation event
        // for this chave is already stored. That case arises because the event path saves events
        // even when their document has not arrived yet.
        c.setStatusSefaz(EnumConstCTeStatus.AUTORIZADO.getValueShort());
        c.setChave(chave);

        c.setCnpjEmitente(cnpjEmitente);
        c.setDataEmissao(dataEmissao);
        c.setValor(valor);
        c.setInscricaoEstadual(ieEmitente);
        c.setNome(nomeEmitente);

        c.setNotaFiscalTerceiros(serviceNotaFiscalTerceirosImpl.findNotaTerceirosPorChave(chave));

        ConsultaCTeDestEvt evt = serviceConsultaCTeDestEvtImpl.getEvento(chave, EnumConstCTeTipoEvento.CANCELAMENTO.getValue());
        if (evt != null) {
            c.setStatusSefaz(EnumConstCTeStatus.CANCELADO.getValueShort());
        }
        // Runs after the Sefaz status is final so that the consultation status is derived from it.
        compStatusConsCTeDoc.definirStatusConsultaDoc(c);
        serviceConsultaCTeDestDocImpl.saveOrUpdateFlush(c);
    }

    /**
     * Reads a 3.00 processed CT-e. A missing remetente, destinatário, expedidor or recebedor
     * yields an empty string, which then never equals a non-empty company CNPJ in arquivarCTe. Any
     * failure is logged, reported with E.ERP.0026.004 and written to the error folder, and the
     * method returns false. That includes a missing emitente, identificação or emission date.
     */
    private boolean readCte3_0(String xml, String nsu, ConsultaCTeDestNSU nsuCte, TaskProcessResult result, ConsultaCTeDest consulta) {
        try {
            CTeProcessado cte = getData(CTeProcessado.class, xml);
            String chaveCTe = cte.getCte().getCteNotaInfo().getChaveAcesso();
            String cnpjAgreg = null;
            String cnpjTransp = cte.getCte().getCteNotaInfo().getEmitente().getCnpj();
            // May be a CPF, or null when no tomador can be resolved; a null never matches in
            // arquivarCTe's tomador check unless the company CNPJ is null too.
            String cnpjTomaCli = getCnpjTomador3(cte);
            String cnpjEmitente = cnpjTransp;
            String cnpjRemetente = "";
            if (cte.getCte().getCteNotaInfo().getRemetente() != null) {
                cnpjRemetente = cte.getCte().getCteNotaInfo().getRemetente().getCnpj();
            }
            String cnpjDestinatario = "";
            if (cte.getCte().getCteNotaInfo().getDestinatario() != null) {
                cnpjDestinatario = cte.getCte().getCteNotaInfo().getDestinatario().getCnpj();
            }
            String cnpjExpedidor = "";
            if (cte.getCte().getCteNotaInfo().getExpedidorCarga() != null) {
                cnpjExpedidor = cte.getCte().getCteNotaInfo().getExpedidorCarga().getCnpj();
            }
            String cnpjRecebedor = "";
            if (cte.getCte().getCteNotaInfo().getRecebedorCarga() != null) {
                cnpjRecebedor = cte.getCte().getCteNotaInfo().getRecebedorCarga().getCnpj();
            }
            String ieEmitente = cte.getCte().getCteNotaInfo().getEmitente().getInscricaoEstadual();
            String nomeEmitente = cte.getCte().getCteNotaInfo().getEmitente().getRazaoSocial();
            // Converts the library's emission timestamp to java.util.Date through its instant,
            // which keeps the same moment in time.
            Date dataEmissao = Date.from(cte.getCte().getCteNotaInfo().getIdentificacao().getDataEmissao().toInstant());
            // valor stays 0.0 when the CT-e has no service-value block.
            Double valor = 0.0;
            if (cte.getCte().getCteNotaInfo().getValorPrestacaoServico() != null) {
                valor = Double.valueOf(cte.getCte().getCteNotaInfo().getValorPrestacaoServico().getValorTotalPrestacaoServico());
            }
            // The transport-characteristics text is read as an aggregated carrier CNPJ. Only its
            // digits are kept, and the result is accepted only when exactly 14 remain. For
            // example, "11.111.111/1111-11" gives fourteen 1s and is kept, while "AB 1234" gives
            // "1234" and becomes null.
            if (cte.getCte().getCteNotaInfo().getDadosComplementares() != null) {
                cnpjAgreg = cte.getCte().getCteNotaInfo().getDadosComplementares().getCaracteristicasTransporte();
                cnpjAgreg = ToolString.onlyNumbers(cnpjAgreg);
                if (!ToolMethods.isStrWithData(cnpjAgreg) || cnpjAgreg.length() != 14) {
                    cnpjAgreg = null;
                }
            }
            readCte(xml, cnpjTomaCli, cnpjRemetente, cnpjDestinatario, cnpjExpedidor, cnpjRecebedor, cnpjTransp, chaveCTe, cnpjAgreg, nsu, cnpjEmitente, ieEmitente, nomeEmitente, dataEmissao, valor, nsuCte, consulta);
            return true;
        } catch (Throwable ex) {
            logError(ex);
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "E.ERP.0026.004", ex.getMessage());
            saveXmlErroLeitura(xml);
            return false;
        }
    }

    /**
     * Same extraction as readCte3_0, but using the 4.00 classes. The fields are read in a
     * different order, and readCte receives the same arguments in the same positions.
     */
    private boolean readCte4_0(String xml, String nsu, TaskProcessResult result, ConsultaCTeDestNSU nsuCte, ConsultaCTeDest consulta) {
        try {
            com.fincatto.documentofiscal.cte400.classes.nota.CTeProcessado cte
                    = getData(com.fincatto.documentofiscal.cte400.classes.nota.CTeProcessado.class, xml);

            String chaveCTe = cte.getCte().getCteNotaInfo().getChaveAcesso();
            String cnpjAgreg = null;
            String cnpjTransp = cte.getCte().getCteNotaInfo().getEmitente().getCnpj();
            // Resolved through the 4.00 variant, which uses the same rules as getCnpjTomador3.
            String cnpjTomaCli = getCnpjTomador4(cte);
            String cnpjEmitente = cnpjTransp;
            String ieEmitente = cte.getCte().getCteNotaInfo().getEmitente().getInscricaoEstadual();
            String nomeEmitente = cte.getCte().getCteNotaInfo().getEmitente().getRazaoSocial();
            Date dataEmissao = Date.from(cte.getCte().getCteNotaInfo().getIdentificacao().getDataEmissao().toInstant());
            Double valor = 0.0;
            if (cte.getCte().getCteNotaInfo().getValorPrestacaoServico() != null) {
                valor = Double.valueOf(cte.getCte().getCteNotaInfo().getValorPrestacaoServico().getValorTotalPrestacaoServico());
            }
            if (cte.getCte().getCteNotaInfo().getDadosComplementares() != null) {
                cnpjAgreg = cte.getCte().getCteNotaInfo().getDadosComplementares().getCaracteristicasTransporte();
                cnpjAgreg = ToolString.onlyNumbers(cnpjAgreg);
                if (!ToolMethods.isStrWithData(cnpjAgreg) || cnpjAgreg.length() != 14) {
                    cnpjAgreg = null;
                }
            }

            String cnpjRemetente = "";
            if (cte.getCte().getCteNotaInfo().getRemetente() != null) {
                cnpjRemetente = cte.getCte().getCteNotaInfo().getRemetente().getCnpj();
            }
            String cnpjDestinatario = "";
            if (cte.getCte().getCteNotaInfo().getDestinatario() != null) {
                cnpjDestinatario = cte.getCte().getCteNotaInfo().getDestinatario().getCnpj();
            }
            String cnpjExpedidor = "";
            if (cte.getCte().getCteNotaInfo().getExpedidorCarga() != null) {
                cnpjExpedidor = cte.getCte().getCteNotaInfo().getExpedidorCarga().getCnpj();
            }
            String cnpjRecebedor = "";
            if (cte.getCte().getCteNotaInfo().getRecebedorCarga() != null) {
                cnpjRecebedor = cte.getCte().getCteNotaInfo().getRecebedorCarga().getCnpj();
            }
            readCte(xml, cnpjTomaCli, cnpjRemetente, cnpjDestinatario, cnpjExpedidor, cnpjRecebedor, cnpjTransp, chaveCTe, cnpjAgreg, nsu, cnpjEmitente, ieEmitente, nomeEmitente, dataEmissao, valor, nsuCte, consulta);
            return true;
        } catch (Throwable ex) {
            logError(ex);
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "E.ERP.0026.004", ex.getMessage());
            saveXmlErroLeitura(xml);
            return false;
        }
    }

    /**
     * The event row is looked up by chave, event type and sequence number. The event XML record is
     * looked up by NSU. When no document with this chave exists yet, the XML record and the event
     * row are saved and the method returns.
     */
    private void processarEvento(String chaveCte, Long tipoEventoSefaz, Integer nrSeq, String nsu, String xml, ConsultaCTeDestNSU nsuCte, ConsultaCTeDest consulta) {
        // Events are saved whether or not their document exists yet. readCte later checks for a
        // stored cancellation, so the order in which a CT-e and its cancellation arrive does not
        // change the final status.
        ConsultaCTeDestEvt evt = serviceConsultaCTeDestEvtImpl.getEvento(chaveCte, tipoEventoSefaz, nrSeq);
        if (evt == null) {
            evt = new ConsultaCTeDestEvt();
        }
        evt.setChave(chaveCte);
        evt.setNrSeqEvento(nrSeq);
        evt.setTipoEventoSefaz(tipoEventoSefaz);
        evt.setConsultaCTeDest(consulta);
        evt.setConsultaCTeDestNSU(nsuCte);

        // Not saved here; readAndSave saves the NSU row, with this chave, after the event path
        // returns.
        nsuCte.setChaveCTe(chaveCte);

        evt.setNsu(nsu);
        XMLNFeCTeEvt xmlEvt = serviceXmlNFeCteEvt.getByNSU(nsu);
        if (xmlEvt == null) {
            xmlEvt = new XMLNFeCTeEvt();
        }
        // Takes the chave from the event row set above, so the XML record and the event row always
        // carry the same chave.
        xmlEvt.setChaveDoc(evt.getChave());
        xmlEvt.setConteudoXML(xml);
        xmlEvt.setDataChegada(new Date());
        xmlEvt.setNsu(nsu);
        serviceXmlNFeCteEvt.saveOrUpdate(xmlEvt);
        // Flushed so that the saved event's type is the value compared below.
        evt = serviceConsultaCTeDestEvtImpl.saveOrUpdateFlush(evt);
        ConsultaCTeDestDocs doc = serviceConsultaCTeDestDocImpl.getByChave(chaveCte);
        if (doc == null) {
            return;
        }
        // Only a cancellation event changes the Sefaz status. Other event types still re-run
        // definirStatusConsultaDoc and save the document, so its consultation status is refreshed
        // on every event.
        if (ToolMethods.isEqualsNumber(evt.getTipoEventoSefaz(), EnumConstCTeTipoEvento.CANCELAMENTO.getValue())) {
            doc.setStatusSefaz(EnumConstCTeStatus.CANCELADO.getValueShort());
        }
        compStatusConsCTeDoc.definirStatusConsultaDoc(doc);
        serviceConsultaCTeDestDocImpl.saveOrUpdateFlush(doc);
    }

    /**
     * Reads the tomador code from getTomadorServico3 first and from getTomadorServico4 only when
     * the former is absent, then maps it with CTTomadorServico.valueOfCodigo. It returns that
     * party's CNPJ, or its CPF when the CNPJ is empty. Example: for a DESTINATARIO code with an
     * empty destinatário CNPJ and a filled CPF, the CPF is returned.
     */
    private String getCnpjTomador3(CTeProcessado cte) {
        String codToma = "";
        CTTomadorServico toma = null;

        if (cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico3() != null) {
            codToma = cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico3().getTomadorServico().getCodigo();
            toma = CTTomadorServico.valueOfCodigo(codToma);
        } else if (cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico4() != null) {
            codToma = cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico4().getTomadorServico().getCodigo();
            toma = CTTomadorServico.valueOfCodigo(codToma);
        }

        // An unknown code, or no tomador block at all, leaves toma null and yields no tomador, so
        // only the other party flags can archive the document.
        if (toma == null) {
            return null;
        }
        switch (toma) {
            case DESTINATARIO:
                if (cte.getCte().getCteNotaInfo().getDestinatario() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getDestinatario().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getDestinatario().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getDestinatario() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getDestinatario().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getDestinatario().getCpf();
                }
                break;
            case EXPEDIDOR:
                if (cte.getCte().getCteNotaInfo().getExpedidorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getExpedidorCarga().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getExpedidorCarga().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getExpedidorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getExpedidorCarga().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getExpedidorCarga().getCpf();
                }
                break;
            case RECEBEDOR:
                if (cte.getCte().getCteNotaInfo().getRecebedorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRecebedorCarga().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getRecebedorCarga().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getRecebedorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRecebedorCarga().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getRecebedorCarga().getCpf();
                }
                break;
            case REMETENTE:
                if (cte.getCte().getCteNotaInfo().getRemetente() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRemetente().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getRemetente().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getRemetente() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRemetente().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getRemetente().getCpf();
                }
                break;
            // Any tomador value other than the four parties shown returns null, as does a listed
            // party whose block is missing or has neither a CNPJ nor a CPF.
            default:
                return null;
        }
        return null;
    }

    /**
     * Same resolution as getCnpjTomador3 for the 4.00 classes, still mapping the code through the
     * 3.00 CTTomadorServico enum.
     */
    private String getCnpjTomador4(com.fincatto.documentofiscal.cte400.classes.nota.CTeProcessado cte) {
        String codToma = "";
        CTTomadorServico toma = null;

        if (cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico3() != null) {
            codToma = cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico3().getTomadorServico().getCodigo();
            toma = CTTomadorServico.valueOfCodigo(codToma);
        } else if (cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico4() != null) {
            codToma = cte.getCte().getCteNotaInfo().getIdentificacao().getTomadorServico4().getTomadorServico().getCodigo();
            toma = CTTomadorServico.valueOfCodigo(codToma);
        }

        if (toma == null) {
            return null;
        }

        switch (toma) {
            case DESTINATARIO:
                if (cte.getCte().getCteNotaInfo().getDestinatario() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getDestinatario().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getDestinatario().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getDestinatario() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getDestinatario().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getDestinatario().getCpf();
                }
                break;
            case EXPEDIDOR:
                if (cte.getCte().getCteNotaInfo().getExpedidorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getExpedidorCarga().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getExpedidorCarga().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getExpedidorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getExpedidorCarga().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getExpedidorCarga().getCpf();
                }
                break;
            case RECEBEDOR:
                if (cte.getCte().getCteNotaInfo().getRecebedorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRecebedorCarga().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getRecebedorCarga().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getRecebedorCarga() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRecebedorCarga().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getRecebedorCarga().getCpf();
                }
                break;
            case REMETENTE:
                if (cte.getCte().getCteNotaInfo().getRemetente() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRemetente().getCnpj())) {
                    return cte.getCte().getCteNotaInfo().getRemetente().getCnpj();
                } else if (cte.getCte().getCteNotaInfo().getRemetente() != null && ToolMethods.isStrWithData(cte.getCte().getCteNotaInfo().getRemetente().getCpf())) {
                    return cte.getCte().getCteNotaInfo().getRemetente().getCpf();
                }
                break;
            default:
                return null;
        }
        return null;
    }

    /**
     * Writes the XML under the user directory in xml_dist_erro_cte, named by the current time in
     * milliseconds. An IO failure is only logged, so the caller's own error handling still runs.
     */
    private void saveXmlErroLeitura(String xml) {
        try {
            File f = new File(ToolFile.getUserDir() + File.separator + "xml_dist_erro_cte" + File.separator + new Date().getTime() + ".xml");
            f.getParentFile().mkdirs();
            ToolFile.writeStringInFile(f, xml);
        } catch (ExceptionIO ex) {
            logError(ex);
        }
    }

    /**
     * Writes under xml_dist_cte with the name nsu_schema.xml. For example, NSU "123" with schema
     * "procCTe_v4.00.xsd" gives "123_procCTe_v4.00.xsd.xml".
     */
    private void saveXml(String xml, String nsu, String schema) {
        try {
            File f = new File(ToolFile.getUserDir() + File.separator + "xml_dist_cte" + File.separator + nsu + "_" + schema + ".xml");
            f.getParentFile().mkdirs();
            ToolFile.writeStringInFile(f, xml);
        } catch (ExceptionIO ex) {
            logError(ex);
        }
    }

    /**
     * A strict read is tried first. On failure the XML is written to the error folder before the
     * retry below. An exception from the retry propagates to the caller's catch, which writes the
     * XML to the error folder again.
     */
    private <E> E getData(Class<E> aClass, String xml) throws Exception {
        Exception e = null;
        try {
            return new DFPersister().read(aClass, xml, true);
        } catch (Exception ex) {
            saveXmlErroLeitura(xml);
            // retry reading in non-strict mode
            return new DFPersister().read(aClass, xml, false);
        }
    }

    /**
     * Returns true at the first enabled role whose CNPJ equals the company's, checking the tomador
     * first. With the default flags, a company that appears only as remetente gets false, and
     * readCte then saves nothing for that CT-e.
     */
    private boolean arquivarCTe(String cnpjRemetente, String cnpjDestinatario, String cnpjExpedidor,
                                String cnpjRecebedor, String cnpjClienteTomador, Empresa empresa) {
        // A company without a pessoa or complemento throws here. The exception ends in the
        // reader's catch and is reported as a read error for that document.
        String cnpjEmpresa = empresa.getPessoa().getComplemento().getCnpj();
        if (TMethods.isAffirmative(considerarEmpToma) && TMethods.isEquals(cnpjClienteTomador, cnpjEmpresa)) {
            return true;
        }
        if (TMethods.isAffirmative(considerarEmpRem) && TMethods.isEquals(cnpjRemetente, cnpjEmpresa)) {
            return true;
        }
        if (TMethods.isAffirmative(considerarEmpDest) && TMethods.isEquals(cnpjDestinatario, cnpjEmpresa)) {
            return true;
        }
        if (TMethods.isAffirmative(considerarEmpExp) && TMethods.isEquals(cnpjExpedidor, cnpjEmpresa)) {
            return true;
        }
        if (TMethods.isAffirmative(considerarEmpRec) && TMethods.isEquals(cnpjRecebedor, cnpjEmpresa)) {
            return true;
        }
        return false;
    }
}
