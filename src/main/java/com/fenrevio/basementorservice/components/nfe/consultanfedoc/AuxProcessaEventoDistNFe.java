/*
 * Takes documents from the NF-e distribution service, records each one and files it as a full
 * note, a note summary or an event. readAndSave decodes and decompresses one document, and
 * processaXML picks a handler by matching the schema name. Each handler updates or creates a
 * document or event row keyed by the access key, stores the raw XML, and adds an OK or error
 * detail to the shared TaskProcessResult. The NSU record for the document is marked processed or
 * not and flushed at the end. A flag read once in the constructor decides whether full notes whose
 * recipient is not the company are skipped.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoDocumentoZip;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaResumo;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoXMLNFes;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstTipoEventoNFe;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDist;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestEvtDist;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorclientwebservices.nfe.model.dto.NFDistribuicaoProcEventoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.dto.NFDistribuicaoResEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorrules.nfe.CompNFe;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultanfedestdist.ServiceConsultaNFeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfedestevtdist.ServiceConsultaNFeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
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
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Map;

class AuxProcessaEventoDistNFe {

    final ServiceXMLNFeCTe serviceXmlNFeCte;
    final ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    final ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl;
    final ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtDistImpl;
    final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl;
    final ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl;
    final CompStatusConsNFeDoc compStatusConsDoc;
    final ServiceConsultaNFeDestNSUImpl serviceConsultaNFeDestNSUImpl;
    final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    final ConfigServicos configServicos;
    final CompProcessaEventosDistNFe compProcessaEventosDistNFe;
    /**
     * Filter flag used by arquivarNota. It defaults to 1 and is replaced only when the configured
     * value has at least one digit.
     */
    Short salvarApenasNFRespEmpresa;

    public AuxProcessaEventoDistNFe(ServiceXMLNFeCTe serviceXmlNFeCte, ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt,
                                    ServiceConsultaNFeDestDocsDistImpl serviceConsultaNFeDestDocImpl,
                                    ServiceConsultaNFeDestEvtDistImpl serviceConsultaNFeDestEvtDistImpl,
                                    ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl,
                                    ServiceUnidadeFederativaImpl serviceUnidadeFederativaImpl,
                                    CompStatusConsNFeDoc compStatusConsDoc,
                                    ServiceConsultaNFeDestNSUImpl serviceConsultaNFeDestNSUImpl,
                                    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros,
                                    ConfigServicos configServicos, CompProcessaEventosDistNFe compProcessaEventosDistNFe, HelperConfigServicos helperConfigServicos) {
        this.serviceXmlNFeCte = serviceXmlNFeCte;
        this.serviceXmlNFeCteEvt = serviceXmlNFeCteEvt;
        this.serviceConsultaNFeDestDocImpl = serviceConsultaNFeDestDocImpl;
        this.serviceConsultaNFeDestEvtDistImpl = serviceConsultaNFeDestEvtDistImpl;
        this.serviceUnidadeFatFornecedorImpl = serviceUnidadeFatFornecedorImpl;
        this.serviceUnidadeFederativaImpl = serviceUnidadeFederativaImpl;
        this.compStatusConsDoc = compStatusConsDoc;
        this.serviceConsultaNFeDestNSUImpl = serviceConsultaNFeDestNSUImpl;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.configServicos = configServicos;
        this.compProcessaEventosDistNFe = compProcessaEventosDistNFe;
        salvarApenasNFRespEmpresa = 1;
        if (helperConfigServicos != null) {
            String salvarApenasNFRespEmpresaStr = helperConfigServicos.getValue(ConstantsDistribuicaoXMLNFes.CONSIDERAR_APENAS_NOTAS_RESP_EMPRESA.getChave());
            // Only the digits of the setting are kept. A value with no digits keeps the default of
            // 1, and "0" gives 0. More digits than a Short can hold make Short.valueOf throw, so
            // construction fails.
            if (TMethods.isStrWithData(TString.onlyNumbers(salvarApenasNFRespEmpresaStr))) {
                this.salvarApenasNFRespEmpresa = Short.valueOf(TString.onlyNumbers(salvarApenasNFRespEmpresaStr));
            }
        }
    }

    /**
     * Substrings matched against the schema name of each document. Matching with contains means
     * any version suffix on the schema name still selects the same handler.
     */
    private final String NFE_4_0_R = "procNFe";
    private final String NFE_RES_R = "resNFe";
    private final String PROC_EVT_RES_R = "resEvento";
    private final String PROC_EVT_R = "procEventoNFe";

    /**
     * Same as the four-argument form, but with no query header, so the records saved have a null
     * ConsultaNFeDestDist.
     */
    void readAndSave(NFDistribuicaoDocumentoZip doc, TaskProcessResult result, Empresa empresa) throws ExceptionZip, ExceptionDecodeHexString64, Exception {
        readAndSave(doc, result, empresa, null);
    }

    void readAndSave(NFDistribuicaoDocumentoZip doc, TaskProcessResult result, Empresa empresa, ConsultaNFeDestDist consulta) throws ExceptionZip, ExceptionDecodeHexString64, Exception {
        String xml = doc.getValue();
        String schema = doc.getSchema();
        String nsu = doc.getNsu();
        // The NSU record is fetched or created before decoding starts. Even an undecodable
        // document leaves a row for its NSU, which is then marked unprocessed.
        ConsultaNFeDestNSU consultaNsu = serviceConsultaNFeDestNSUImpl.getOrCreate(schema, nsu, empresa);
        boolean proc = false;
        try {
            byte[] data = ToolBase64.decodeBase64(xml);
            xml = ToolZipUtils.decompress(data);
            // proc stays false when decoding, decompression or processaXML throws. The failure is
            // reported under E.TSK.0022.005 with the exception message.
            proc = processaXML(schema, xml, nsu, result, empresa, consultaNsu, consulta);
        } catch (Exception ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0022.005", empresa, nsu, ex.getMessage());
        }
        // This runs after the catch, so the NSU flag is saved on every path. An error from the
        // save itself is not caught here and goes to the caller.
        consultaNsu.setProcessado(proc ? (short) 1 : (short) 0);
        serviceConsultaNFeDestNSUImpl.saveOrUpdateFlush(consultaNsu);
    }

    /**
     * Returns true whenever one of the four handlers was called. The handlers catch their own
     * errors, so true means the document was sent to a handler, not that it was stored.
     */
    protected boolean processaXML(String schema, String xml, String nsu, TaskProcessResult result, Empresa empresa, ConsultaNFeDestNSU consultaNsu, ConsultaNFeDestDist consulta) throws Exception {
        this.saveXml(xml, nsu, schema);
        // The checks run in this order and the first match wins. An unknown schema is reported as
        // an error and returns false.
        if (schema.contains(NFE_4_0_R)) {
            readNFe_3_0(xml, nsu, result, consultaNsu, consulta, empresa);
            return true;
        } else if (schema.contains(NFE_RES_R)) {
            readResNFe_3_0(xml, nsu, result, empresa, consultaNsu, consulta);
            return true;
        } else if (schema.contains(PROC_EVT_RES_R)) {
            processarEventoRes(xml, nsu, result, consultaNsu, consulta, empresa);
            return true;
        } else if (schema.contains(PROC_EVT_R)) {
            processarEvento(xml, nsu, result, consultaNsu, consulta, empresa);
            return true;
        } else {
            result.addError("E.TSK.0022.004", empresa, nsu, schema);
        }
        return false;
    }

    /**
     * Handles an event summary. The parsed key, event type and sequence number go to the shared
     * event writer, and the event type code is looked up for the OK message. A tpEvento that is
     * not numeric makes Long.valueOf throw, which is reported as E.TSK.0022.005.
     */
    private void processarEventoRes(String xml, String nsu, TaskProcessResult result, ConsultaNFeDestNSU consultaNsu, ConsultaNFeDestDist consulta, Empresa empresa) throws Exception {
        try {
            NFDistribuicaoResEvento nfe = getData(NFDistribuicaoResEvento.class, xml);
            processarEvento(nfe.getChNFe(), Long.valueOf(nfe.getTpEvento()), nsu, nfe.getnSeqEvento(), xml, consultaNsu, consulta);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0022.003", empresa, nfe.getChNFe(), EnumConstTipoEventoNFe.getByCodigo(nfe.getTpEvento()));
        } catch (Throwable ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0022.005", empresa, nsu, ex.getMessage());
        }
    }

    /**
     * Writes XML that failed to process to a file named with the current epoch milliseconds, in a
     * folder under the user directory. mkdirs creates the folder the first time. Only ExceptionIO
     * is caught and logged, so other failures still go to the handler that called this method.
     */
    private void saveXmlErroLeitura(String xml) {
        try {
            File f = new File(ToolFile.getUserDir() + File.separator + "xml_dist_erro_nfe" + File.separator + new Date().getTime() + ".xml");
            f.getParentFile().mkdirs();
            ToolFile.writeStringInFile(f, xml);
        } catch (ExceptionIO ex) {
            logError(ex);
        }
    }

    /**
     * Handles a full event. The event row and its XML are saved first, and only then does
     * compProcessaEventosDistNFe act on the XML. If that later step throws, the event is already
     * flushed, yet the document is reported under E.TSK.0022.006 and its XML is written to the
     * error folder.
     */
    private void processarEvento(String xml, String nsu, TaskProcessResult result, ConsultaNFeDestNSU consultaNsu, ConsultaNFeDestDist consulta, Empresa empresa) throws Exception {
        try {
            NFDistribuicaoProcEventoNFe nfe = getData(NFDistribuicaoProcEventoNFe.class, xml);
            processarEvento(nfe.getEvento().getInfEvento().getChNFe(),
                    Long.valueOf(nfe.getEvento().getInfEvento().getTpEvento()),
                    nsu,
                    nfe.getEvento().getInfEvento().getNSeqEvento(),
                    xml, consultaNsu, consulta);
            compProcessaEventosDistNFe.processarEvento(xml, empresa);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0022.004",
                    empresa, nfe.getEvento().getInfEvento().getChNFe(),
                    EnumConstTipoEventoNFe.getByCodigo(nfe.getEvento().getInfEvento().getTpEvento()));
        } catch (Throwable ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0022.006", empresa, nsu, ex.getMessage());
            saveXmlErroLeitura(xml);
        }
    }

    /**
     * Handles a full authorised note. The XML is flattened into a map keyed by dotted element
     * paths, and the recipient filter runs before anything is stored. Then the raw XML is saved,
     * the document row is created or updated, and the document status is set. Any Throwable, such
     * as a missing vNF or dhEmi, is logged, reported under E.TSK.0022.007, and its XML is written
     * to the error folder.
     */
    private void readNFe_3_0(String xml, String nsu, TaskProcessResult result, ConsultaNFeDestNSU consultaNsu, ConsultaNFeDestDist consulta, Empresa empresa) {
        try {
            Map<String, String> data = ToolJdom.getDataInMap(xml, ToolJdom.EnumToolJdomEncoding.ISO_8889_1);
            String cnpjDest = data.get("nfeProc.NFe.infNFe.dest.CNPJ");
            String cpfDest = data.get("nfeProc.NFe.infNFe.dest.CPF");
            // A CPF is used whenever it has data, and the CNPJ otherwise. This is the same for the
            // emitter below.
            String identificacaoDestinatario = TMethods.isStrWithData(cpfDest) ? cpfDest : cnpjDest;
            String ieDestinatario = data.get("nfeProc.NFe.infNFe.dest.IE");

            String cnpjEmit = data.get("nfeProc.NFe.infNFe.emit.CNPJ");
            String cpfEmit = data.get("nfeProc.NFe.infNFe.emit.CPF");
            String identificacaoEmitente = TMethods.isStrWithData(cpfEmit) ? cpfEmit : cnpjEmit;
            String ieEmitente = data.get("nfeProc.NFe.infNFe.emit.IE");
            String emitente = data.get("nfeProc.NFe.infNFe.emit.xNome");
            // If the filter rejects the note, the method returns with nothing stored and no result
            // detail added. processaXML still returns true, so the NSU is marked processed.
            if (!arquivarNota(identificacaoDestinatario, empresa)) {
                return;
            }


            // Id holds a prefix followed by the access key, so keeping only the digits leaves the
            // bare key. completInfo and every later lookup use this key.
            String chaveNFe = ToolString.onlyNumbers(data.get("nfeProc.NFe.infNFe.Id"));
            String natOperacao = data.get("nfeProc.NFe.infNFe.ide.natOp");
            String fatEntSaida = data.get("nfeProc.NFe.infNFe.ide.tpNF");
            // dhEmi must be ISO-8601 with an offset, or parse throws and the whole note is
            // reported as an error.
            ZonedDateTime dataEmissao = ZonedDateTime.parse(data.get("nfeProc.NFe.infNFe.ide.dhEmi"));
            String valorTotal = data.get("nfeProc.NFe.infNFe.total.ICMSTot.vNF");
            String cnpjAgreg = null;
            XMLNFeCTe x = readAndSaveXMLNFe(xml, identificacaoEmitente, identificacaoDestinatario, identificacaoEmitente, chaveNFe, cnpjAgreg);
            // Reuses the row stored for this key, which may have been created earlier from a
            // summary. A note received again updates the row instead of duplicating it.
            ConsultaNFeDestDocsDist c = serviceConsultaNFeDestDocImpl.getByChave(chaveNFe);
            if (c == null) {
                c = new ConsultaNFeDestDocsDist();
                c.setConsultaNFeDestDist(consulta);
            }
            completInfo(c, identificacaoEmitente, ieEmitente, chaveNFe);
            c.setNsu(nsu);
            c.setNaturezaOperacao(natOperacao);

            if (TMethods.isStrWithData(fatEntSaida)) {
                c.setTipoFatEntSaida(Short.valueOf(fatEntSaida));
            }

            c.setEmpresa(empresa);
            c.setIdRegXMLTerc(x.getIdentificador());
            c.setCnpjDestinatarioTomador(identificacaoDestinatario);
            c.setInscricaoEstadualDestinatario(ieDestinatario);
            c.setCnpjEmitente(identificacaoEmitente);
            c.setStatusSefaz(EnumConstCTeStatus.AUTORIZADO.getValueShort());
            c.setChave(chaveNFe);
            c.setConsultaNFeDestDist(consulta);
            c.setConsultaNFeDestNSU(consultaNsu);
            consultaNsu.setChaveNFe(chaveNFe);
            c.setDataEmissao(ToolDate.asDate(dataEmissao));
            c.setNome(emitente);
            c.setValor(Double.valueOf(valorTotal));
            c.setInscricaoEstadual(ieEmitente);
            c.setObservacao(MessagesBaseMentor.getTextDetailsMsg("M.ERP.1910.001"));

            // The status is first set to full download complete. The cancellation check below may
            // then override it.
            compStatusConsDoc.definirStatusConsultaDoc(c, EnumConstStatLancNFTerceiros.STAT_INTER_DOWNLOAD_COMPLETO);


            // A cancellation event may be stored before its note arrives. If one already exists
            // for this key, the new row is marked cancelled at once.
            ConsultaNFeDestEvtDist evt = serviceConsultaNFeDestEvtDistImpl.getEventoTpEvtSefaz(chaveNFe, EnumConstTipoEventoNFe.CANCELAMENTO);
            if (evt != null) {
                c.setStatusSefaz(EnumConstNFeStatus.CANCELADA.getValueShort());
                compStatusConsDoc.definirStatusConsultaDoc(c, EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
            }

            c.setNotaFiscalTerceiros(serviceNotaFiscalTerceiros.findNotaTerceirosPorChave(chaveNFe));
            c = serviceConsultaNFeDestDocImpl.saveOrUpdateFlush(c);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0022.001", empresa, chaveNFe);
        } catch (Throwable ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0022.007", empresa, nsu, ex.getMessage());
            saveXmlErroLeitura(xml);
        }
    }

    /**
     * Handles a note summary. The recipient data stored is the company's own CNPJ and state
     * registration. The status is set directly to summary downloaded, without going through
     * compStatusConsDoc. The company fields are read outside the try, so a missing pessoa or
     * complemento throws out of this method and is reported by readAndSave instead.
     */
    private void readResNFe_3_0(String xml, String nsu, TaskProcessResult result, Empresa emp, ConsultaNFeDestNSU consultaNsu, ConsultaNFeDestDist consulta) {
        String cnpjCliente = emp.getPessoa().getComplemento().getCnpj();
        String inscCliente = emp.getPessoa().getComplemento().getInscEst();
        try {
            NFNotaResumo nfe = getData(NFNotaResumo.class, xml);
            String dest = nfe.getCNPJ();
            if (TMethods.isStrWithData(nfe.getCPF())) {
                dest = nfe.getCPF();
            }
            System.out.println("teste");
            if (!arquivarNota(emp.getPessoa().getComplemento().getCnpj(), emp)) {
                return;
            }
            String chaveNFe = nfe.getChave();
            String cnpjEmitente = nfe.getCNPJ();
            String ie = nfe.getIE();
            // The summary's CNPJ is treated as the emitter's. When the CNPJ is empty, the CPF is
            // used.
            if (!ToolMethods.isStrWithData(cnpjEmitente)) {
                cnpjEmitente = nfe.getCPF();
            }
            // Upserts on the access key, the same as the full-note handler. A summary that arrives
            // after the full note overwrites the row's fields, including statusSistema.
            ConsultaNFeDestDocsDist c = serviceConsultaNFeDestDocImpl.getByChave(chaveNFe);
            if (c == null) {
                c = new ConsultaNFeDestDocsDist();
                c.setConsultaNFeDestDist(consulta);
            }
            completInfo(c, cnpjEmitente, ie, chaveNFe);
            c.setNsu(nsu);
            c.setEmpresa(emp);
            c.setConsultaNFeDestDist(consulta);
            c.setConsultaNFeDestNSU(consultaNsu);
            consultaNsu.setChaveNFe(chaveNFe);
            c.setCnpjDestinatarioTomador(cnpjCliente);
            c.setInscricaoEstadualDestinatario(inscCliente);
            c.setCnpjEmitente(cnpjEmitente);
            c.setStatusSefaz(EnumConstCTeStatus.AUTORIZADO.getValueShort());
            c.setChave(chaveNFe);
            c.setStatusSistema(EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue());
            c.setDataEmissao(Date.from(nfe.getDataHoraEmissao().toInstant()));
            c.setNome(nfe.getNome());
            c.setValor(nfe.getValor().doubleValue());
            c.setTipoFatEntSaida(Short.valueOf(nfe.getTipo().getCodigo()));
            c.setInscricaoEstadual(ie);
            c.setObservacao(MessagesBaseMentor.getTextDetailsMsg("M.ERP.1910.002"));
            c.setNotaFiscalTerceiros(serviceNotaFiscalTerceiros.findNotaTerceirosPorChave(chaveNFe));
            c = serviceConsultaNFeDestDocImpl.saveOrUpdateFlush(c);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0022.002", emp, chaveNFe);
        } catch (Throwable ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0022.008", emp, nsu, ex.getMessage());
            saveXmlErroLeitura(xml);
        }
    }

    /**
     * Shared writer for both event forms. The event row is found by key, event type and sequence
     * number, or created new, and then filled in. Its document link is set to whatever row is
     * already stored for that key, or null. The raw XML is then stored in a separate record keyed
     * by NSU.
     */
    private void processarEvento(String chaveDoc, Long tipoEventoSefaz, String nsu, Integer nrSeq, String xml, ConsultaNFeDestNSU consultaNsu, ConsultaNFeDestDist consulta) {
        ConsultaNFeDestEvtDist evt = serviceConsultaNFeDestEvtDistImpl.getEvento(chaveDoc, tipoEventoSefaz, nrSeq);
        if (evt == null) {
            evt = new ConsultaNFeDestEvtDist();
        }
        evt.setChave(chaveDoc);
        evt.setTipoEventoSefaz(tipoEventoSefaz);
        evt.setNrSeqEvento(nrSeq);
        evt.setNsu(nsu);
        evt.setConsultaNFeDestDist(consulta);
        evt.setConsultaNFeDoc(serviceConsultaNFeDestDocImpl.getByChave(chaveDoc));
        evt.setConsultaNFeDestNSU(consultaNsu);
        consultaNsu.setChaveNFe(chaveDoc);
        // This runs before the event is saved, because it needs the document link set just above.
        // It may also save the linked document.
        definirStatusNFeConfEvento(tipoEventoSefaz, evt);
        evt = serviceConsultaNFeDestEvtDistImpl.saveOrUpdateFlush(evt);

        XMLNFeCTeEvt xmlEvt = serviceXmlNFeCteEvt.getByNSU(nsu);
        if (xmlEvt == null) {
            xmlEvt = new XMLNFeCTeEvt();
        }
        xmlEvt.setChaveDoc(evt.getChave());
        xmlEvt.setConteudoXML(xml);
        xmlEvt.setNsu(nsu);
        xmlEvt.setDataChegada(new Date());
        serviceXmlNFeCteEvt.saveOrUpdate(xmlEvt);
    }

    /**
     * Finds or creates the raw-XML record for the key and overwrites all of its fields. The flag
     * is reset to 0 on every call. The saved instance is returned so its identifier can be linked
     * to the document row.
     */
    private XMLNFeCTe readAndSaveXMLNFe(String xml, String cnpjEmitente, String cnpjClienteTomador, String cnpjTransportador, String chave, String cnpjTranspAgreg) {
        XMLNFeCTe x = serviceXmlNFeCte.getOrCreateXMlNfeCTeChaveNFe(chave);
        x.setChaveNFe(chave);
        x.setCnpjEmitente(cnpjEmitente);
        x.setCnpjTransportador(cnpjTransportador);
        x.setCnpjTranspAgregado(cnpjTranspAgreg);
        x.setCnpjDestinatarioCliente(cnpjClienteTomador);
        x.setFlag(0);
        x.setConteudoXML(xml);
        x.setDataChegada(new Date());
        x = serviceXmlNFeCte.saveOrUpdate(x);
        return x;
    }

    private void logError(Throwable ex) {
        TLogger.get(getClass()).error(ex);
    }

    private UnidadeFatFornecedor getUnidadeFatForn(String cnpjEmitente, String ie) {
        return serviceUnidadeFatFornecedorImpl.getCNPJInscEstAtivo(cnpjEmitente, ie);
    }

    /**
     * Series, number and state code are read from positions in the 44-digit access key using the
     * 3.10 layout. The state code is resolved through its IBGE code. The supplier unit comes from
     * the active unit with this CNPJ and state registration, and may be null if none exists.
     */
    private void completInfo(ConsultaNFeDestDocsDist c, String cnpjEmitente, String ie, String chaveNFe) {
        String serie = CompNFe.getSerie(EnumConstNFeVersao.VERSAO_3_10, chaveNFe);
        Long numeroNota = CompNFe.getNumeroDoc(EnumConstNFeVersao.VERSAO_3_10, chaveNFe);
        String codUF = CompNFe.getCodigoUf(EnumConstNFeVersao.VERSAO_3_10, chaveNFe);
        c.setUnidadeFatFornecedor(getUnidadeFatForn(cnpjEmitente, ie));
        c.setSerieDoc(serie);
        c.setNumeroDoc(numeroNota);
        c.setUfEmissaoDoc(serviceUnidadeFederativaImpl.getByCodIBGE(codUF));
    }

    /**
     * Maps the XML onto the given class with the library's persister. Passing false selects
     * non-strict reading, so XML elements the class does not map do not cause a failure.
     */
    private <E> E getData(Class<E> aClass, String xml) throws Exception {
        Exception e = null;
        return new DFPersister().read(aClass, xml, false);
    }

    private void saveXml(String nsu, String schema, String xml) {
    }

    /**
     * Returns false only when the flag counts as affirmative and the recipient differs from the
     * company's CNPJ. For example, with flag 1, recipient 111 and company 222, the note is
     * skipped. With flag 0, every note is kept.
     */
    protected boolean arquivarNota(String cnpjDestinatario, Empresa empresa) {
        if (TMethods.isAffirmative(salvarApenasNFRespEmpresa)
                && (!TMethods.isEquals(cnpjDestinatario, empresa.getPessoa().getComplemento().getCnpj()))) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the event's note has not been stored yet. Otherwise compStatusConsDoc
     * decides whether this event type changes the note's status. The note is saved and re-linked
     * only when it returns true.
     */
    private void definirStatusNFeConfEvento(Long tipoEventoSefaz, ConsultaNFeDestEvtDist evt) {
        if (evt.getConsultaNFeDoc() == null) {
            return;
        }
        boolean atualizarStatusNota = compStatusConsDoc.definirStatusSefazConsultaDoc(evt, tipoEventoSefaz);
        if (atualizarStatusNota) {
            evt.setConsultaNFeDoc(serviceConsultaNFeDestDocImpl.saveOrUpdateFlush(evt.getConsultaNFeDoc()));
        }
    }

}
