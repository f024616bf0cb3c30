/*
 * Turns one document from the NFS-e distribution service into stored records: `readAndSave` takes
 * the NSU, Base64-decodes and decompresses the content, and passes the resulting XML to
 * `processaXML`. That method routes by document type, either to `readNFSe` for a service invoice
 * or to `readEvento` for an event. Both read the XML into a flat map keyed by dotted element
 * paths. They save the raw XML and upsert a document or event row looked up by the invoice key.
 * Invoices and events meet through that key: an event updates the status of an invoice already
 * stored, and an invoice stored later checks for cancellation events already recorded. Each NSU
 * gets a control record whose processed flag is set once the routing is done.
 */
package com.fenrevio.basementorservice.components.nfse;

import com.fincatto.documentofiscal.nfe400.classes.NFTipo;
import com.fenrevio.basementor.constants.enums.nfse.EnumConstNSeStatus;
import com.fenrevio.basementor.constants.enums.nfse.EnumConstTipoEventoNFSe;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDist;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestEvtDist;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.NFSeDistribuicaoIntRetorno;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdist.ServiceConsultaNFSeDestDocsDistImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdist.ServiceConsultaNFSeDestNSUImpl;
import com.fenrevio.basementorservice.service.impl.consultanfsedestevtdist.ServiceConsultaNFSeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.model.XMLNFeCTeEvt;
import com.fenrevio.basementorxml.service.impl.xmlnfecteevt.ServiceXMLNFeCTeEvtImpl;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds no mutable state of its own; every collaborator is passed in once through the constructor
 * and kept in a final field, so one instance can process many documents in sequence.
 */
class AuxProcessaEventoDistNFSe {

    final ServiceXMLNFeCTe serviceXmlNFeCte;
    final ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt;
    final ServiceConsultaNFSeDestDocsDistImpl serviceConsultaNFSeDestDocImpl;
    final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl;
    final ServiceCidadeImpl serviceCidadeImpl;
    final CompStatusDistNFSeDoc compStatusDoc;
    final ServiceConsultaNFSeDestNSUImpl serviceConsultaNFSeDestNSUImpl;
    final ServiceConsultaNFSeDestEvtDistImpl serviceConsultaNFSeDestEvtDistImpl;
    final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    /**
     * Used only to resolve the company by the taker's CNPJ found in an invoice.
     */
    final InterfaceStaticObjects sharedData;
    final ConfigServicos configServicos;

    /**
     * Matched with `contains`, not equality, against the type string reported by the distribution
     * service.
     */
    private final String TIPO_DOC_NFSE = "NFSE";
    /**
     * Because matching is by substring, a type such as `PEDIDO_REGISTRO_EVENTO` also contains this
     * value and is routed to event processing.
     */
    private final String TIPO_DOC_EVENTO = "EVENTO";
    private final String TIPO_DOC_PEDIDO_REGISTRO_EVENTO = "PEDIDO_REGISTRO_EVENTO";

    private final String TIPO_DOC_DPS = "DPS";

    /**
     * Only assigns the collaborators; nothing is looked up or validated here, so a null argument
     * surfaces later as a `NullPointerException` inside the processing methods.
     */
    public AuxProcessaEventoDistNFSe(ServiceXMLNFeCTe serviceXmlNFeCte, ServiceXMLNFeCTeEvtImpl serviceXmlNFeCteEvt, ServiceConsultaNFSeDestDocsDistImpl serviceConsultaNFSeDestDocImpl, ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl, ServiceCidadeImpl serviceCidadeImpl, CompStatusDistNFSeDoc compStatusDoc, ServiceConsultaNFSeDestNSUImpl serviceConsultaNFSeDestNSUImpl, ServiceConsultaNFSeDestEvtDistImpl serviceConsultaNFSeDestEvtDistImpl, ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros, InterfaceStaticObjects sharedData, ConfigServicos configServicos) {
        this.serviceXmlNFeCte = serviceXmlNFeCte;
        this.serviceXmlNFeCteEvt = serviceXmlNFeCteEvt;
        this.serviceConsultaNFSeDestDocImpl = serviceConsultaNFSeDestDocImpl;
        this.serviceUnidadeFatFornecedorImpl = serviceUnidadeFatFornecedorImpl;
        this.serviceCidadeImpl = serviceCidadeImpl;
        this.compStatusDoc = compStatusDoc;
        this.serviceConsultaNFSeDestNSUImpl = serviceConsultaNFSeDestNSUImpl;
        this.serviceConsultaNFSeDestEvtDistImpl = serviceConsultaNFSeDestEvtDistImpl;
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
        this.sharedData = sharedData;
        this.configServicos = configServicos;
    }


    /**
     * Entry point for one distributed document. The NSU control record is fetched or created
     * before decoding, so an NSU is recorded even when its content cannot be read. Any failure in
     * decoding, decompressing or routing is logged and reported as `E.TSK.0029.006`; the processed
     * flag then stays 0, and the record is saved anyway.
     */
    void readAndSave(NFSeDistribuicaoIntRetorno.DFe doc, TaskProcessResult result, Empresa empresa, ConsultaNFSeDestDist consulta) throws ExceptionZip, ExceptionDecodeHexString64, Exception {
        // Obtem o conteudo do documento fiscal
        String xml = doc.getArquivoXml();
        // Tipo do Documento Retornado
        String tipoDocumento = doc.getTipoDocumento();
        // Runs outside the try block, so a non-numeric NSU throws `NumberFormatException` to the
        // caller before any record is created.
        Long nsu = Long.valueOf(doc.getNsu());
        // Both NSU fields of the query object move forward to each document's NSU. After a batch
        // they therefore hold the NSU of the last document read.
        consulta.setNumeroNSU(nsu);
        consulta.setUltNSUConsulta(nsu);
        // Salva o NSU Consultado na base de dados
        ConsultaNFSeDestNSU consultaNsu = serviceConsultaNFSeDestNSUImpl.getOrCreate(tipoDocumento, nsu, empresa);
        // Processa o retorno e obtem o status
        boolean proc = false;
        try {
            // The payload arrives Base64-encoded and compressed; it is decoded to bytes first and
            // then decompressed into the XML text that the parsers read.
            byte[] data = ToolBase64.decodeBase64(xml);
            // Descompacta o arquivo
            xml = ToolZipUtils.decompress(data);
            // Processar o documento Baixado.
            proc = processaXML(tipoDocumento, xml, nsu, result, empresa, consultaNsu, consulta);
        } catch (Exception ex) {
            // The exception is swallowed here, so one bad document does not stop the caller from
            // continuing with the next one.
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0029.006", empresa, nsu, ex.getMessage());
        }
        // Alterar o status do documento fiscal baixado.
        consultaNsu.setProcessado(proc ? (short) 1 : (short) 0);
        // Saved after processing so that the chave set on it by `readNFSe` or `processarEvento` is
        // stored together with the processed flag.
        serviceConsultaNFSeDestNSUImpl.saveOrUpdateFlush(consultaNsu);
    }

    /**
     * Faz a leitura e chama o respectivo procedimento de importacao da nota fiscal.
     */
    protected boolean processaXML(String schema, String xml, Long nsu, TaskProcessResult result, Empresa empresa, ConsultaNFSeDestNSU consultaNsu, ConsultaNFSeDestDist consulta) throws Exception {
        // The arguments are passed in the order NSU, XML, schema.
        saveXml(nsu, xml, schema);

        // The invoice check comes first, so a type string containing both substrings is treated as
        // an invoice. A return of true only means the type was recognised: `readNFSe` and
        // `readEvento` catch their own errors, so a failed import still marks the NSU as
        // processed.
        if (schema.contains(TIPO_DOC_NFSE)) {
            readNFSe(xml, nsu, result, consultaNsu, consulta, empresa);
            return true;
        }
        if (schema.contains(TIPO_DOC_EVENTO)) {
            readEvento(xml, nsu, result, consultaNsu, consulta, empresa);
            return true;
        }
        // Unknown types are reported with the raw type string and return false, leaving the NSU
        // unprocessed.
        result.addError("E.TSK.0029.007", empresa, nsu, schema);
        return false;
    }


    /**
     * Upserts the invoice's query-document row from the flattened XML, in this order. First the
     * raw XML is saved, then the row keyed by chave is found or created and filled. Its status is
     * then derived: it starts as authorized with a complete download, and becomes cancelled if a
     * cancellation event for the key is already stored. Finally the row is linked to any matching
     * third-party invoice and flushed.
     */
    private void readNFSe(String xml, Long nsu, TaskProcessResult result, ConsultaNFSeDestNSU consultaNsu, ConsultaNFSeDestDist consulta, Empresa empresa) {
        // Throwable is caught, so parse errors and missing fields are reported per document and
        // never reach `readAndSave`.
        try {
            // Ler os dados do xml da nota fiscal  + guarda em um Map
            Map<String, String> data = ToolJdom.getDataInMap(xml, ToolJdom.EnumToolJdomEncoding.UTF_8);
            // The `Id` attribute is reduced to its digits. The result is the key used for every
            // later lookup, including event matching in `processarEvento`.
            String chaveNFSe = ToolString.onlyNumbers(data.get("NFSe.infNFSe.Id"));
            String cnpjCliente = data.get("NFSe.infNFSe.DPS.infDPS.toma.CNPJ");


            // Extraido a nota fiscal - e gravado na base de dados
            XMLNFeCTe x = readAndSaveXMLNFe(xml, data.get("NFSe.infNFSe.emit.CNPJ"), cnpjCliente, chaveNFSe);
            // Atualiza o consultaNFe com os dados da nota baixada.
            ConsultaNFSeDestDocsDist c = serviceConsultaNFSeDestDocImpl.getByChave(chaveNFSe);
            // Se a consulta nao existir, cria um novo
            if (c == null) {
                // A new row is tied to the current query; an existing row keeps its id and has
                // every field below overwritten.
                c = new ConsultaNFSeDestDocsDist();
                c.setConsultaNFSeDestDist(consulta);
            }

            String cnpjEmitente = data.get("NFSe.infNFSe.emit.CNPJ");
            // recupera a uni.Fat do emitente
            c.setUnidadeFatFornecedor(serviceUnidadeFatFornecedorImpl.getFirstByCnpjCPFAtivo(cnpjEmitente));
            String numeroDoc = data.get("NFSe.infNFSe.nNFSe");
            // If `nNFSe` is missing, `Long.valueOf(null)` throws `NumberFormatException`. The same
            // holds for `nDPS`, and `Double.valueOf` on a missing `vLiq` throws
            // `NullPointerException`. Each such case ends in the catch block after the raw XML has
            // already been saved.
            c.setNumeroDoc(Long.valueOf(numeroDoc));
            String serie = data.get("NFSe.infNFSe.DPS.infDPS.serie");
            c.setSerieDPS(serie);
            String numeroDps = data.get("NFSe.infNFSe.DPS.infDPS.nDPS");
            c.setNumeroDPS(Long.valueOf(numeroDps));
            String dataEmissao = data.get("NFSe.infNFSe.DPS.infDPS.dhEmi");
            c.setDataEmissaoDPS(ToolDate.getMagicDate(dataEmissao));
            String dataCompetencia = data.get("NFSe.infNFSe.DPS.infDPS.dCompet");
            c.setDataCompetenciaDPS(ToolDate.getMagicDate(dataCompetencia));
            // recupera cidade de emissao (incidencia) IBGE
            String codIbgeCidEmissao = data.get("NFSe.infNFSe.cLocIncid");
            // Incidence and service locations are resolved by full IBGE city code; a code with no
            // match simply leaves the city unset.
            c.setCidadeEmissao(serviceCidadeImpl.getByCodigoIBGECompleto(codIbgeCidEmissao));
            // recupera cidade de prestacao IBGE
            String codIbgeCidPrestacao = data.get("NFSe.infNFSe.DPS.infDPS.serv.locPrest.cLocPrestacao");
            c.setCidadePrestacao(serviceCidadeImpl.getByCodigoIBGECompleto(codIbgeCidPrestacao));
            c.setNsu(nsu);
            // recupera o CNPJ da nota fiscal baixadas e recupera a empresa.
            c.setEmpresa(sharedData.getEmpresaCnpj(cnpjCliente));
            // Caso a empresa nao tenha sido encontrada, define a empresa que foi passada por parametro.
            if (c.getEmpresa() == null)
                c.setEmpresa(empresa);
            // define o id da nota importada
            c.setIdRegXMLTerc(x.getIdentificador());
            // The taker's CNPJ is stored as it appears in the XML, even when the fallback company
            // was used above.
            c.setCnpjDestinatarioTomador(cnpjCliente);
            c.setCnpjEmitente(cnpjEmitente);
            // This and the status set just below are provisional. The event check further down can
            // override both when a cancellation already exists for this key.
            c.setStatusSefaz(EnumConstNSeStatus.AUTORIZADO.getValueShort());
            c.setChave(chaveNFSe);
            c.setConsultaNFSeDestDist(consulta);
            c.setConsultaNFSeDestNSU(consultaNsu);

            String descricaoServico = data.get("NFSe.infNFSe.DPS.infDPS.serv.cServ.xDescServ");
            c.setDescricaoServico(descricaoServico);
            // Only the in-memory NSU record is changed here; `readAndSave` persists it after this
            // method returns.
            consultaNsu.setChaveNFe(chaveNFSe);

            String dataHoraProcessamento = data.get("NFSe.infNFSe.dhProc");
            c.setDataProcessamento(ToolDate.getMagicDate(dataHoraProcessamento));
            String emitente = data.get("NFSe.infNFSe.emit.xNome");
            c.setNome(emitente);
            String emitenteNomeFantasia = data.get("NFSe.infNFSe.emit.xFant");
            c.setNomeFantasia(emitenteNomeFantasia);
            String valor = data.get("NFSe.infNFSe.valores.vLiq");
            c.setValor(Double.valueOf(valor));
            c.setObservacao(MessagesBaseMentor.getTextDetailsMsg("M.ERP.1910.001"));
            compStatusDoc.definirStatusConsultaDoc(c, EnumConstStatLancNFTerceiros.STAT_INTER_DOWNLOAD_COMPLETO);
            // verificando eventos de cancelamento da nota fiscal
            List<ConsultaNFSeDestEvtDist> evts = serviceConsultaNFSeDestEvtDistImpl.getEvento(chaveNFSe, EnumConstTipoEventoNFSe.getStatusCancelado());
            // Covers an event that was distributed before its invoice. `processarEvento` stored
            // the event without a linked document, so the cancellation is applied here when the
            // invoice finally arrives.
            if (ToolMethods.isWithData(evts)) {
                c.setStatusSefaz(EnumConstNSeStatus.CANCELADA.getValueShort());
                compStatusDoc.definirStatusConsultaDoc(c, EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
            }

            // Links the row to any third-party invoice already registered with the same key, so a
            // re-download picks up a link created in the meantime.
            c.setNotaFiscalTerceiros(serviceNotaFiscalTerceiros.findNotaTerceirosPorChave(chaveNFSe));
            c = serviceConsultaNFSeDestDocImpl.saveOrUpdateFlush(c);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0029.001", empresa, chaveNFSe);
        } catch (Throwable ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0029.006", empresa, nsu, ex.getMessage());
            // Called after the error has been logged and reported for this NSU.
            saveXmlErroLeitura(xml);
        }
    }


    /**
     * Upserts the raw XML by invoice key: a repeated download overwrites the content, resets the
     * flag to 0 and refreshes the arrival date. The saved instance is returned so its identifier
     * can be stored on the query-document row.
     */
    private XMLNFeCTe readAndSaveXMLNFe(String xml, String cnpjEmitente, String cnpjClienteTomador, String chave) {
        XMLNFeCTe x = serviceXmlNFeCte.getOrCreateXMlNfeCTeChaveNFe(chave);
        x.setChaveNFe(chave);
        x.setCnpjEmitente(cnpjEmitente);
        x.setCnpjDestinatarioCliente(cnpjClienteTomador);
        x.setFlag(0);
        x.setConteudoXML(xml);
        x.setDataChegada(new Date());
        x = serviceXmlNFeCte.saveOrUpdate(x);
        return x;
    }

    /**
     * All errors are logged through the class-specific logger before being added to the task
     * result.
     */
    private void logError(Throwable ex) {
        TLogger.get(getClass()).error(ex);
    }

    private void saveXml(Long nsu, String schema, String xml) {

    }

    protected boolean arquivarNota(NFTipo tipo, String cnpjDestinatario, Empresa empresa) {
        return true;
    }

    /**
     * Reports success with the event's key and its type resolved back from the stored numeric
     * code. Any error is logged and reported as `E.TSK.0029.006`, as in `readNFSe`.
     */
    private void readEvento(String xml, Long nsu, TaskProcessResult result, ConsultaNFSeDestNSU consultaNsu, ConsultaNFSeDestDist consulta, Empresa empresa) {
        try {
            ConsultaNFSeDestEvtDist evt = processarEvento(nsu, xml, consultaNsu, consulta);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK.0029.003", empresa, evt.getChave(), EnumConstTipoEventoNFSe.getByCodigo(String.valueOf(evt.getTipoEventoSefaz())));
        } catch (Throwable ex) {
            logError(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK.0029.006", empresa, nsu, ex.getMessage());
            saveXmlErroLeitura(xml);
        }
    }

    /**
     * Upserts the event by invoice key and event type, so a second event of the same type for one
     * invoice updates a single row. The event is linked to the invoice row if one exists, and that
     * row's status is updated. The event row is then flushed, and finally its raw XML is upserted
     * by NSU.
     */
    private ConsultaNFSeDestEvtDist processarEvento(Long nsu, String xml, ConsultaNFSeDestNSU consultaNsu, ConsultaNFSeDestDist consulta) throws Exception {
        // Event XML is read with the ISO encoding constant, while invoice XML uses UTF-8.
        Map<String, String> data = ToolJdom.getDataInMap(xml, ToolJdom.EnumToolJdomEncoding.ISO_8889_1);
        String chaveDoc = data.get("evento.infEvento.pedRegEvento.infPedReg.chNFSe");
        EnumConstTipoEventoNFSe tipoEventoSefaz = getTipoEvento(data);

        // The type never comes back null, because `getTipoEvento` falls back to an unmapped
        // constant. An unrecognised event therefore still gets a row under that constant's code.
        ConsultaNFSeDestEvtDist evt = serviceConsultaNFSeDestEvtDistImpl.getEvento(chaveDoc, tipoEventoSefaz.getValueLong());
        if (evt == null)
            evt = new ConsultaNFSeDestEvtDist();
        evt.setChave(chaveDoc);
        evt.setTipoEventoSefaz(tipoEventoSefaz.getValueLong());
        evt.setNsu(nsu);
        evt.setConsultaNFSeDestDist(consulta);
        // Null when the invoice has not been distributed yet; `readNFSe` later catches
        // cancellations in that case through its own event lookup.
        evt.setConsultaNFSeDoc(serviceConsultaNFSeDestDocImpl.getByChave(chaveDoc));
        evt.setConsultaNFSeDestNSU(consultaNsu);
        consultaNsu.setChaveNFe(chaveDoc);
        // Must run before the event is saved so the event holds the flushed, updated invoice row.
        definirStatusNFeConfEvento(tipoEventoSefaz, evt);
        evt = serviceConsultaNFSeDestEvtDistImpl.saveOrUpdateFlush(evt);
        // The event XML is keyed by the NSU as a string, so re-processing the same NSU replaces
        // the stored content and arrival date.
        XMLNFeCTeEvt xmlEvt = serviceXmlNFeCteEvt.getByNSU(String.valueOf(nsu));
        if (xmlEvt == null)
            xmlEvt = new XMLNFeCTeEvt();
        xmlEvt.setChaveDoc(evt.getChave());
        xmlEvt.setConteudoXML(xml);
        xmlEvt.setNsu(String.valueOf(nsu));
        xmlEvt.setDataChegada(new Date());
        serviceXmlNFeCteEvt.saveOrUpdate(xmlEvt);
        return evt;
    }

    private void saveXmlErroLeitura(String xml) {

    }

    /**
     * Finds the event type by which element sits under `infPedReg`. The first prefix found in this
     * fixed order wins, so a map containing two of these elements resolves to the earlier one. The
     * result is never null.
     */
    private EnumConstTipoEventoNFSe getTipoEvento(Map<String, String> infEvt) {
        // Kept when none of the prefixes below match any key.
        EnumConstTipoEventoNFSe tipoEventoSefaz = EnumConstTipoEventoNFSe.EVT_NAO_MAPEADO;
        // A match on a child path counts too, for example a key such as
        // `...infPedReg.e205208.xMotivo`, because `checkIFExist` compares prefixes.
        if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e205208") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.ANULACAO_REJEICAO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e305102") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.BLOQUEIO_OFICIO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e105104") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CANCELAMENTO_DEFERIDO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e101101") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CANCELAMENTO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e105105") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CANCELAMENTO_INDEFERIDO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e305101") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CANCELAMENTO_OFICIO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e105102") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CANCELAMENTO_SUBSTITUICAO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e204203") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CONFIRMACAO_INTERMEDIARIO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e202201") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CONFIRMACAO_PRESTAD0R;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e205204") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CONFIRMACAO_TACITA;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e203202") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.CONFIRMACAO_TOMADOR;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e305103") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.DESLOBQUEIO_OFICIO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e204207") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.REJEICAO_INTERMEDIARIO;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e202205") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.REJEICAO_PRESTADOR;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e203206") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.REJEICAO_TOMADOR;
        } else if (checkIFExist(infEvt, "evento.infEvento.pedRegEvento.infPedReg.e101103") != null) {
            tipoEventoSefaz = EnumConstTipoEventoNFSe.SOLICITACAO_CANCELAMENTO;
        }
        return tipoEventoSefaz;
    }

    /**
     * Does nothing for events whose invoice is not yet stored. Otherwise the invoice row's status
     * is set from the event type and saved at once, and the event is relinked to the saved
     * instance.
     */
    private void definirStatusNFeConfEvento(EnumConstTipoEventoNFSe tipoEventoSefaz, ConsultaNFSeDestEvtDist evt) {
        if (evt.getConsultaNFSeDoc() == null) {
            return;
        }
        compStatusDoc.definirStatusConsultaDoc(evt.getConsultaNFSeDoc(), tipoEventoSefaz);
        evt.setConsultaNFSeDoc(serviceConsultaNFSeDestDocImpl.saveOrUpdateFlush(evt.getConsultaNFSeDoc()));
    }

    // Retorna null quando nenhuma chave do mapa comeca com o prefixo informado
    private Object checkIFExist(Map<String, String> infEvt, String key) {
        // Scans every key of the flattened XML, which is linear in the number of elements; the
        // result is `Boolean.TRUE` on the first match, so callers only compare it to null.
        for (String string : infEvt.keySet()) {
            if (string.startsWith(key)) {
                return true;
            }
        }
        return null;
    }


}
