package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CadastroEventoConsignado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Checks consigned-event records against one another; other persistence comes from
 * DaoGenericEntityImpl.
 */
@Repository
public class DaoCadastroEventoConsignadoImpl extends DaoGenericEntityImpl<CadastroEventoConsignado, Long> {

    /**
     * Recebe um CadastroEventoConsignado e busca os eventos consignados do mesmo colaborador e evento
     * cujo periodo de desconto se cruza com o informado.
     */
    @SuppressWarnings("unchecked")
    public List<CadastroEventoConsignado> verificarExisteEventoConsignado(CadastroEventoConsignado cadastroEventoConsignado) {
        Criteria c = criteria();
        
        Disjunction dataInicio = Restrictions.or();
        dataInicio.add(lessEqual("dataInicioDesconto", cadastroEventoConsignado.getDataFinalDesconto()));

        Disjunction dataFinal = Restrictions.or();
        dataFinal.add(greatherEqual("dataFinalDesconto", cadastroEventoConsignado.getDataInicioDesconto()));
        
        // A record passes when both date tests hold; each test compares against the given
        // record's dates inclusively.
        Conjunction intervalo = Restrictions.conjunction();
        intervalo.add(dataInicio);
        intervalo.add(dataFinal);
        
        c.add(intervalo);

        c.add(eq("colaborador",       cadastroEventoConsignado.getColaborador()));
        c.add(eq("eventoConsignado",  cadastroEventoConsignado.getEventoConsignado()));
        // Records with renegociado set to anything but NAO are never returned.
        c.add(eq("renegociado",       EnumConstantsMentorSimNao.NAO.getValue()));
        // The identificador filter is added only when the given record already has an id.
        if (cadastroEventoConsignado.getIdentificador() != null) {
            c.add(Restrictions.ne("identificador", cadastroEventoConsignado.getIdentificador()));
        }
        return c.list();
    }
}
