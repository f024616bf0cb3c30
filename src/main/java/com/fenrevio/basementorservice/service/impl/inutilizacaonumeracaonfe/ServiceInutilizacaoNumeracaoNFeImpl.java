/*
 * Manages NF-e number invalidation records. A saved record is sent as an event to SEFAZ unless it
 * is flagged not to be sent, and a record already marked as sent cannot be deleted. After each
 * save, afterSaveEntity flushes pending writes, reloads the record, looks up the company's billing
 * options and passes both to enviarEvento. enviarEvento builds certificate parameters for the
 * configured environment, sends the event, copies the first returned detail onto the record and
 * saves it again. Any failure during sending becomes ExceptionInvalidData, which afterSaveEntity
 * rethrows as a runtime exception.
 */
package com.fenrevio.basementorservice.service.impl.inutilizacaonumeracaonfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.inutilizacaonumeracaonfe.UtilEvtInutilizacaoNumeracaoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoInutilizacaoNumeracaoNFeImpl;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.springframework.stereotype.Service;

@Service
public class ServiceInutilizacaoNumeracaoNFeImpl extends ServiceGenericEntityImpl<InutilizacaoNumeracaoNFe, Long, DaoInutilizacaoNumeracaoNFeImpl> {

    private final ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    private final HelperConfiguracaoCertificado helperConfigCertificado;
    private final ServiceConfiguracaoCertificadoImpl serviceConfCertificado;

    public ServiceInutilizacaoNumeracaoNFeImpl(
            ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento,
            HelperConfiguracaoCertificado helperConfigCertificado,
            ServiceConfiguracaoCertificadoImpl serviceConfCertificado,
            DaoInutilizacaoNumeracaoNFeImpl genericDao) {

        super(genericDao);
        this.serviceOpcoesFaturamento = serviceOpcoesFaturamento;
        this.helperConfigCertificado = helperConfigCertificado;
        this.serviceConfCertificado = serviceConfCertificado;
    }

    @Override
    public InutilizacaoNumeracaoNFe beforeDeleteEntity(InutilizacaoNumeracaoNFe entity) {
        // Deletion is refused only when enviado equals the SIM value; a null or any other value
        // lets the delete go ahead unchanged.
        if (entity.getEnviado() != null
                && entity.getEnviado().equals(EnumConstantsMentorSimNao.SIM.getValue())) {

            throw new ExceptionRuntimeBase("E.ERP.0246.001");
        }

        return entity;
    }

    @Override
    public InutilizacaoNumeracaoNFe afterSaveEntity(InutilizacaoNumeracaoNFe entity) {
        try {
            // The send is skipped when the flag counts as affirmative under isAffimative; any
            // other value makes every save trigger a send.
            if (!isAffimative(entity.getNaoEnviarNotaSefaz())) {
                // Pending changes are flushed before the record is reloaded by its identifier. The
                // reloaded instance, not the one passed in, is what gets sent and returned.
                flushData();
                entity = get(entity.getIdentificador());
                enviarEvento(entity, serviceOpcoesFaturamento.findByEmpresa(entity.getEmpresa()));
            }
            return entity;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Expects a record for a company that has both a certificate configuration and billing
     * options. Saves the record again only when the response carries at least one event detail.
     */
    public void enviarEvento(InutilizacaoNumeracaoNFe vo, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        try {
            ConfiguracaoCertificado config = serviceConfCertificado.getByEmpresa(vo.getEmpresa());
            // The environment code stored in the billing options is mapped through
            // ConstAmbiente.valueOfCodigo. The parameters for that environment are then taken from
            // the certificate built from the company's configuration.
            ParamsCertificado params = helperConfigCertificado.build(config).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamento.getTipoAmbiente()));
            NFeEnviaEventoRet ret = new UtilEvtInutilizacaoNumeracaoNFe().enviarEvento(vo, params);
            // When the response is null or has no event details, nothing is written and no
            // exception is raised, so the record stays unsent.
            if (isNotNull(ret) && isWithData(ret.getDetEventos())) {
                // Only the first event detail is used; any later details in the response are
                // ignored.
                NFeEnviaEventoRet.NFEEnviaEventoRetDet det = ret.getDetEventos().getFirst();
                vo.setEnviado(EnumConstantsMentorSimNao.SIM.getValue());
                vo.setMotivo(det.getMotivo());
                vo.setNumProtocolo(det.getNumeroProtocolo());
                vo.setStatus(det.getDescricaoEvento());
                vo.setEnviado(EnumConstantsMentorSimNao.SIM.getValue());
                // Saves the updated fields (sent flag, motive, protocol number and status) through
                // saveOrUpdateOnly, not saveOrUpdate.
                saveOrUpdateOnly(vo);
            }

        } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        } catch (Exception ex) {
            logError(ex);
            throw new ExceptionInvalidData(ex.getMessage());
        }

    }

    /**
     * Looks up a record by its synchronisation serial, delegating straight to the DAO's
     * getBySerialForSinc.
     */
    public InutilizacaoNumeracaoNFe getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }
}
