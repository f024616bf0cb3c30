/*
 * Spring service for CadastroEventoConsignado records that refuses records clashing with existing
 * ones in the same period and generates their monthly entries. beforeSave links the child entries
 * to the record, rejects it if the DAO reports records in its period, and deactivates the child
 * entries of a renegotiated record. criarLancamentosConsignados validates the record without its
 * entries, runs the same period check, then delegates the split to AuxCadastroEventoConsignado.
 * Both paths share getEventosConsignadoPeriodo for the DAO query.
 */
package com.fenrevio.basementorservice.service.impl.cadastroeventoconsignado;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CadastroEventoConsignado;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroEventoConsignadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorvalidator.entities.impl.cadastroeventoconsignado.ValidCadastroEventoConsignado;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroEventoConsignadoImpl extends ServiceGenericEntityImpl<CadastroEventoConsignado, Long, DaoCadastroEventoConsignadoImpl> {

    @Autowired
    public ServiceCadastroEventoConsignadoImpl(DaoCadastroEventoConsignadoImpl dao) {
        super(dao);
    }

    @Override
    public CadastroEventoConsignado beforeSave(CadastroEventoConsignado vo) {
        // Sets the back-reference on each child entry so every one is tied to this record before
        // saving. A null list is skipped.
        if (vo.getEventoColaborador() != null) {
            vo.getEventoColaborador().forEach(evt -> evt.setEventoConsignado(vo));
        }

        // Any non-empty result aborts the save with error E.ERP.1148.001. Its two parameters are
        // the record's start and end dates formatted as strings.
        List<CadastroEventoConsignado> eventosNoPeriodo = getEventosConsignadoPeriodo(vo);
        if (eventosNoPeriodo != null && !eventosNoPeriodo.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1148.001", new String[]{
                    ToolDate.dateToStr(vo.getDataInicioDesconto()),
                    ToolDate.dateToStr(vo.getDataFinalDesconto())}));
        }

        // When renegociado equals the SIM value, every attached child entry has ativo set to the
        // NAO value.
        if (isEquals(vo.getRenegociado(), EnumConstantsMentorSimNao.SIM.getValue()) && vo.getEventoColaborador() != null) {
            vo.getEventoColaborador().forEach(i -> i.setAtivo(EnumConstantsMentorSimNao.NAO.getValue()));
        }
        return vo;
    }

    public List<CadastroEventoConsignado> getEventosConsignadoPeriodo(CadastroEventoConsignado cadastroEventoConsignado) {
        return getDao().verificarExisteEventoConsignado(cadastroEventoConsignado);
    }

    public List<EventoColaborador> criarLancamentosConsignados(CadastroEventoConsignado vo)
            throws ExceptionInvalidData {
        // Validation is skipped when no validator bean is obtained. The validator is cleared
        // before checking this record, and any error is thrown as an ExceptionInvalidData carrying
        // the validator's text.
        ValidCadastroEventoConsignado valid = getBean(ValidCadastroEventoConsignado.class);
        if (valid != null) {
            valid.clear();
            valid.isValidWithoutEvento(vo);
            if (valid.hasErrors()) {
                throw new ExceptionInvalidData(valid.toString());
            }
        }

        // Repeats the beforeSave period check, so a record that saving would reject gets no
        // entries either.
        List<CadastroEventoConsignado> eventosNoPeriodo = getEventosConsignadoPeriodo(vo);
        if (eventosNoPeriodo != null && !eventosNoPeriodo.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1148.001", new String[]{
                    ToolDate.dateToStr(vo.getDataInicioDesconto()),
                    ToolDate.dateToStr(vo.getDataFinalDesconto())}));
        }

        // A new helper is made for each call, which is harmless because it has no fields.
        return new AuxCadastroEventoConsignado().criarLancamentosConsignados(vo);
    }
}
