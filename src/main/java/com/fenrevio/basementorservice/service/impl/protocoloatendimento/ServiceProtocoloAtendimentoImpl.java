/*
 * Spring service for ProtocoloAtendimento records. Four read queries are passed straight to the
 * injected DAO through getDao(), and saveAndProcess closes a service ticket. That method builds
 * the entity from the DTO and runs the caller's validator. It hands the entity to the FilaManager
 * singleton to end the attendance only when no errors were recorded. The outcome goes back in a
 * TempSaveObj that carries the entity, the validator and, on failure, an error status.
 */
package com.fenrevio.basementorservice.service.impl.protocoloatendimento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorexceptions.exceptions.impl.inativo.ExceptionInativo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.dao.impl.DaoProtocoloAtendimentoImpl;
import com.fenrevio.basementorservice.impl.touchaccess.FilaManager;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceProtocoloAtendimento;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.protocoloatendimento.DTOProtocoloAtendimento;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProtocoloAtendimentoImpl extends ServiceGenericEntityImpl<ProtocoloAtendimento, Long, DaoProtocoloAtendimentoImpl>
        implements ServiceProtocoloAtendimento {

    @Autowired
    public ServiceProtocoloAtendimentoImpl(DaoProtocoloAtendimentoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<ProtocoloAtendimento> getAtendimentosAbertos() {
        return getDao().getAtendimentosAbertos();
    }

    @Override
    public List<ProtocoloAtendimento> getAtendimentosDataCartao(Date dataAtendimento, String codigoCartao) {
        return getDao().getAtendimentosDataCartao(dataAtendimento, codigoCartao);
    }

    @Override
    public List<Map<String, Object>> getEstatisticasTempoMedioEsp(SetorEmpresa setorUnidade, Date data) {
        return getDao().getEstatisticasTempoMedioEsp(setorUnidade, data);
    }

    @Override
    public Double getTempoMedioEsp(SubSetorEmpresa subSetor, TipoPessoaContAcesso tipoPessoa, Date data) {
        return getDao().getTempoMedioEsp(subSetor, tipoPessoa, data);
    }

    /**
     * Validation failure is reported through the returned TempSaveObj rather than thrown, so
     * callers must check its status and validator. This method has no throw statements of its own;
     * the declared exceptions can only come from the methods it calls.
     */
    public TempSaveObj<ProtocoloAtendimento> saveAndProcess(DTOProtocoloAtendimento input, ValidGeneric<ProtocoloAtendimento> validator,
                                                            OpTouchAccess op)
            throws ExceptionInvalidData, ExceptionInvalidState, ExceptionInativo {
        TempSaveObj<ProtocoloAtendimento> temp = new TempSaveObj<>();

        // The entity is stored in temp before validation, so the caller still sees the built
        // entity when validation fails.
        ProtocoloAtendimento protocolo = buildToEntity(input);

        temp.setResult(protocolo);
        validator.isValidData(protocolo);
        temp.setValidator(validator);

        // On errors the method stops here and sets ERRO_PROCESSO, and the entity never reaches
        // FilaManager. On success no status is set in this method.
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO_PROCESSO);
            return temp;
        }

        // The protocol that encerrarAtendimento returns replaces the built one in temp, so the
        // caller receives whatever instance it hands back.
        protocolo = FilaManager.getInstance().encerrarAtendimento(protocolo, op);
        temp.setResult(protocolo);

        return temp;
    }

}
