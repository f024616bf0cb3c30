/*
 * Stores collaborators' cost-centre movements through the generic entity service and builds the
 * starting allocation rows for them. Before a movement is saved, beforeSave points every child
 * item back at its parent. carregarAlocacao loads the requested collaborators through the
 * collaborator service and turns each one into an unsaved item with zero allocated days. It
 * returns those items as DTOs.
 */
package com.fenrevio.basementorservice.service.impl.movimentocentrocustocolaborador;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.MovimentoCentroCustoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoMovimentoCentroCustoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.touchvomodel.vo.itemmovcentrocustocolaborador.web.DTOItemMovCentroCustoColaborador;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMovimentoCentroCustoColaboradorImpl extends ServiceGenericEntityImpl<MovimentoCentroCustoColaborador, Long, DaoMovimentoCentroCustoColaboradorImpl> {

    /**
     * Set once by the constructor and used only by carregarAlocacao to load collaborators by id.
     */
    ServiceColaboradorImpl serviceColaboradorImpl;

    @Autowired
    public ServiceMovimentoCentroCustoColaboradorImpl(DaoMovimentoCentroCustoColaboradorImpl dao, ServiceColaboradorImpl serviceColaboradorImpl) {
        super(dao);
        this.serviceColaboradorImpl = serviceColaboradorImpl;
    }

    /**
     * Gives each child item its owning movement so the items carry the back-reference when
     * persisted; a null item list is left alone, and the same instance is returned in both cases.
     */
    @Override
    public MovimentoCentroCustoColaborador beforeSave(MovimentoCentroCustoColaborador vo) {
        if (vo.getMovsCentroCusto() != null) {
            vo.getMovsCentroCusto().forEach(it -> it.setMovimentoCentroCusto(vo));
        }
        return vo;
    }

    /**
     * Size and order follow the list returned by gets(ids): one DTO per collaborator found, each
     * starting at 0.0 days allocated and with no cost centre set here.
     */
    public List<DTOItemMovCentroCustoColaborador> carregarAlocacao(Long[] ids) {
        List<Colaborador> colaboradores = serviceColaboradorImpl.gets(ids);
        List<ItemMovCentroCustoColaborador> listItemMovCentroCustoColaborador = colaboradores.stream().map(colaborador -> {
            ItemMovCentroCustoColaborador item = new ItemMovCentroCustoColaborador();
            item.setColaborador(colaborador);
            item.setNrDiasAlocado(0D);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(listItemMovCentroCustoColaborador, DTOItemMovCentroCustoColaborador.class);
    }

}
