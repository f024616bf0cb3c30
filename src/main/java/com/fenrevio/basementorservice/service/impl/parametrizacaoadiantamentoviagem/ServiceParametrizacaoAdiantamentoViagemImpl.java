/*
 * Handles ParametrizacaoAdiantamentoViagem records through the generic entity service. Its save
 * hook links every DespesasAdiantamentoViagem entry back to the parametrization that holds it. A
 * helper loads DespesaViagem rows by id, wraps each in a new, unsaved entry, and converts the
 * entries to DTOs for the caller.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoadiantamentoviagem;

import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementor.model.vo.DespesasAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.ParametrizacaoAdiantamentoViagem;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.despesaviagem.ServiceDespesaViagemImpl;
import com.fenrevio.touchvomodel.vo.despesasadiantamentoviagem.web.DTODespesasAdiantamentoViagem;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoAdiantamentoViagemImpl extends ServiceGenericEntityImpl<ParametrizacaoAdiantamentoViagem, Long, DaoParametrizacaoAdiantamentoViagemImpl> {

    /**
     * Injected through the constructor and used only to load DespesaViagem rows by id.
     */
    ServiceDespesaViagemImpl serviceDespesaViagemImpl;

    @Autowired
    public ServiceParametrizacaoAdiantamentoViagemImpl(DaoParametrizacaoAdiantamentoViagemImpl dao,
                                                       ServiceDespesaViagemImpl serviceDespesaViagemImpl) {
        super(dao);
        this.serviceDespesaViagemImpl = serviceDespesaViagemImpl;
    }

    @Override
    public ParametrizacaoAdiantamentoViagem beforeSaveEntity(ParametrizacaoAdiantamentoViagem vo) {
        // Points each child's back-reference at vo so that both sides of the relation agree.
        // getDespesas() must not be null, because it is iterated without a check.
        vo.getDespesas().forEach(i -> i.setParametrizacaoAdiantamentoViagem(vo));
        return vo;
    }

    /**
     * Produces one DTO for each DespesaViagem that gets(ids) returns. For example, three loaded
     * expenses give three entries and then three DTOs. The entries carry only the expense, with no
     * parent parametrization set.
     */
    public List<DTODespesasAdiantamentoViagem> getDespesasAdiantamentoViagem(Long[] ids) {
        List<DespesaViagem> despesaViagem = serviceDespesaViagemImpl.gets(ids);
        List<DespesasAdiantamentoViagem> despesasAdiantamentoViagem = despesaViagem.stream()
                .map(i -> {
                    DespesasAdiantamentoViagem item = new DespesasAdiantamentoViagem();
                    item.setDespesaViagem(i);
                    return item;
                })
                .collect(Collectors.toList());
        return buildToDTOGeneric(despesasAdiantamentoViagem, DTODespesasAdiantamentoViagem.class);
    }

}
