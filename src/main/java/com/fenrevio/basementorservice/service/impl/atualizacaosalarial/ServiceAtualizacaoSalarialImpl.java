/*
 * Spring service for AtualizacaoSalarial records. Before a save it links each child row to its
 * parent, after a save it hands the record to the collaborator service, and it delegates salary
 * recalculation to a component. The two collaborators are kept in fields that only the constructor
 * sets.
 */
package com.fenrevio.basementorservice.service.impl.atualizacaosalarial;

import com.fenrevio.basementor.model.vo.AtualizacaoSalarial;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.components.colaborador.CompAtualizacaoSalarialColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoAtualizacaoSalarialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.touchvomodel.vo.atualizacaosalarial.web.TempDadosAtualizacao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtualizacaoSalarialImpl extends ServiceGenericEntityImpl<AtualizacaoSalarial, Long, DaoAtualizacaoSalarialImpl> {

    private ServiceColaboradorImpl serviceColaborador;
    private CompAtualizacaoSalarialColaborador compAtualizacaoSalarialColaborador;

    @Autowired
    public ServiceAtualizacaoSalarialImpl(DaoAtualizacaoSalarialImpl dao, CompAtualizacaoSalarialColaborador compAtualizacaoSalarialColaborador, ServiceColaboradorImpl serviceColaborador) {
        super(dao);
        this.serviceColaborador = serviceColaborador;
        this.compAtualizacaoSalarialColaborador = compAtualizacaoSalarialColaborador;
    }

    /**
     * Sets the parent reference on every item and every collaborator-salary row so each child
     * points back at this AtualizacaoSalarial. A null list is skipped and an empty one changes
     * nothing.
     */
    @Override
    public AtualizacaoSalarial beforeSave(AtualizacaoSalarial vo) {

        if (vo.getItensAtualizacaoSalarial() != null) {
            vo.getItensAtualizacaoSalarial().forEach(
                    i -> {
                        i.setAtualizacaoSalarial(vo);
                    }
            );
        }

        if (vo.getColaboradoresSalario() != null) {
            vo.getColaboradoresSalario().forEach(
                    i -> {
                        i.setAtualizacaoSalarial(vo);
                    }
            );
        }
        return vo;
    }

    /**
     * Passes the saved record to ServiceColaboradorImpl.atualizacaoSalarialColaborador and returns
     * the same instance unchanged.
     */
    @Override
    public AtualizacaoSalarial afterSaveEntity(AtualizacaoSalarial vo) {
        serviceColaborador.atualizacaoSalarialColaborador(vo);
        return vo;
    }

    /**
     * Computes ColaboradorSalario rows for the given input and company through the component.
     * Nothing is saved in this method.
     */
    public List<ColaboradorSalario> calculaAtualizacaoSalarialColaborades(final TempDadosAtualizacao dados, Empresa empresa) {
        return compAtualizacaoSalarialColaborador.calculaAtualizacaoSalarial(dados, empresa);
    }
}
