/*
 * Manages correction-letter events for own-issued NF-e: it looks up an authorized note for the
 * caller, transmits an event and exports stored events as an XML file. Saving transmits nothing,
 * because afterSaveEntity returns the entity as it is, so enviarEvento must be called explicitly.
 * enviarEvento saves the reply fields on the event. It then stores the sent and received XML in an
 * XMLEventoNFe record found or created by the event identifier.
 */
package com.fenrevio.basementorservice.service.impl.evtnfecartacorrecao;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.cartacorrecao.UtilEvtNFeCartaCorrecao;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.eventosnfe.CompExportarEventosNFe;
import com.fenrevio.basementorservice.dao.impl.DaoEvtNFeCartaCorrecaoImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorxml.model.XMLEventoNFe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoNFe;
import com.fenrevio.touchvomodel.vo.integracaonotafiscalpropria.web.DTOIntegracaoNotaFiscalPropria;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Optional;

import org.jdom2.JDOMException;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtNFeCartaCorrecaoImpl extends ServiceGenericEntityImpl<EvtNFeCartaCorrecao, Long, DaoEvtNFeCartaCorrecaoImpl> {

    private final CompExportarEventosNFe compExportarEventosNFe;
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;
    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final ServiceXMLEventoNFe serviceXMLEventoNFe;

    public ServiceEvtNFeCartaCorrecaoImpl(
            CompExportarEventosNFe compExportarEventosNFe,
            ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria,
            HelperConfiguracaoCertificado helperConfigCertificado,
            ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
            ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
            ServiceXMLEventoNFe serviceXMLEventoNFe,
            DaoEvtNFeCartaCorrecaoImpl genericDao) {
        super(genericDao);
        this.compExportarEventosNFe = compExportarEventosNFe;
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.serviceXMLEventoNFe = serviceXMLEventoNFe;
    }

    /**
     * Leaves the saved entity untouched, so no transmission is triggered by saving.
     */
    @Override
    public EvtNFeCartaCorrecao afterSaveEntity(EvtNFeCartaCorrecao entity) {
        return entity;
    }

    /**
     * Loads the events for the given identifiers and passes them to the export component,
     * returning the file it produces. When none are found the method returns null rather than a
     * file, so callers must check for null.
     */
    public File gerarXmlEventos(Long[] identificadores) throws JDOMException, IOException, ExceptionIO {
        List evts = gets(identificadores);
        if (isWithData(evts)) {
            return compExportarEventosNFe.exportarEventos(evts);
        }
        return null;
    }

    /**
     * Returns the note as a response DTO only when its status is set and counts as authorized. A
     * missing note is left to getOrThrow, and any other status raises ExceptionInvalidData with
     * its own code.
     */
    public DTOIntegracaoNotaFiscalPropria.DTONotaFiscalPropriaRes findNotaPropria(Long idNotaPropria) throws ExceptionObjNotFound, ExceptionInvalidData {
        NotaFiscalPropria nota = serviceNotaFiscalPropria.getOrThrow(idNotaPropria);
        if (isNotNull(nota.getStatus()) && EnumConstNFeStatus.isStatusAutorizada(nota.getStatus())) {
            return buildToDTOGeneric(nota, DTOIntegracaoNotaFiscalPropria.DTONotaFiscalPropriaRes.class);
        }
        throw new ExceptionInvalidData("E.N.ERP.0677.001");
    }

    /**
     * Builds request parameters from the company's certificate configuration for the environment
     * coded in opcoesFaturamento, then sends through UtilEvtNFeCartaCorrecao. It takes the first
     * reply detail whose key equals the note's NF-e key. With no reply, no details or no match,
     * nothing is saved.
     */
    public void enviarEvento(EvtNFeCartaCorrecao vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            ParamsCertificado params = helperConfigCertificado
                    .build(config)
                    .getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            UtilEvtNFeCartaCorrecao utilEvento = new UtilEvtNFeCartaCorrecao();
            NFeEnviaEventoRet ret = utilEvento.enviarEvento(vo, params);
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> opt = ret.getDetEventos().stream()
                        .filter(i -> TMethods.isEquals(i.getChave(), vo.getNotaFiscalPropria().getChaveNFE()))
                        .findFirst();
                if (opt.isPresent()) {
                    NFeEnviaEventoRet.NFEEnviaEventoRetDet det = opt.get();
                    // Protocol, timestamp and reason come from the reply, and status only when the
                    // reply carries one. The event's own key is not overwritten here.
                    vo.setNrProtocolo(det.getNumeroProtocolo());
                    if (isNotNull(det.getCodigoStatus())) {
                        vo.setStatus(det.getCodigoStatus().shortValue());
                    }
                    vo.setDataEvento(det.getDataHoraRegistro());
                    vo.setMotivo(det.getMotivo());
                    //Update Data
                    saveOrUpdateOnly(vo);
                    // The event sent and SEFAZ's answer are kept for the export.
                    XMLEventoNFe xml = serviceXMLEventoNFe.getOrCreateXMLEventoNFe(vo.getIdentificador());
                    // The event is saved before this step so its identifier can locate the XML
                    // record. That record is fetched or created, and both its contents are
                    // replaced with this reply's.
                    xml.setConteudoEnviado(det.getXmlEnviado());
                    xml.setConteudoRecebido(det.getXmlRecebido());
                    serviceXMLEventoNFe.saveOrUpdate(xml);
                }
            }
        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }
    }

}
