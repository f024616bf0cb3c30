/*
 * Spring service for ParametrizacaoDespesasAdiantViagem. Before a save, it asks the injected
 * ServiceDespesaViagemImpl whether any of the configuration's expenses are reported for this
 * configuration's id, and it rejects the save if so; otherwise it points each child row back at
 * the parent. It also builds DTO rows for a set of DespesaViagem ids and finds the configuration
 * tied to one expense through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem;

import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementor.model.vo.ParamDespesasAdiantViagemDespesa;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.despesaviagem.ServiceDespesaViagemImpl;
import com.fenrevio.touchvomodel.vo.paramdespesasadiantviagemdespesa.web.DTOParamDespesasAdiantViagemDespesa;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoDespesasAdiantViagemImpl extends ServiceGenericEntityImpl<ParametrizacaoDespesasAdiantViagem, Long, DaoParametrizacaoDespesasAdiantViagemImpl> {

    /**
     * Package-private and set once in the constructor; read by beforeSaveEntity and
     * getDespesasAdiantamentoViagemDespesa.
     */
    ServiceDespesaViagemImpl serviceDespesaViagemImpl;

    @Autowired
    public ServiceParametrizacaoDespesasAdiantViagemImpl(DaoParametrizacaoDespesasAdiantViagemImpl dao, ServiceDespesaViagemImpl serviceDespesaViagemImpl) {
        super(dao);
        this.serviceDespesaViagemImpl = serviceDespesaViagemImpl;
    }

    @Override
    public ParametrizacaoDespesasAdiantViagem beforeSaveEntity(ParametrizacaoDespesasAdiantViagem vo) {
        // Every child must carry a DespesaViagem, and only the identifiers of those expenses go to
        // the query.
        List<Long> idDespesas = vo.getDespesas().stream().map(i -> i.getDespesaViagem().getIdentificador()).collect(Collectors.toList());
        List<DespesaViagem> listDespesaViagem = serviceDespesaViagemImpl.findDespesaViagemWithParamDespesaAdViagem(idDespesas, vo.getIdentificador());
        // Any result aborts the save before children are linked. For example, expenses 3 "Hotel"
        // and 7 "Taxi" produce "3 - Hotel, 7 - Taxi" as the single parameter of error code
        // E.ERP.2010.001.
        if (isWithData(listDespesaViagem)) {
            String idDespesasWithDescricao = listDespesaViagem.stream().map(i -> i.getIdentificador().toString() + " - " + i.getDescricao()).collect(Collectors.joining(", "));
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2010.001", new String[]{idDespesasWithDescricao}));
        }
        // Runs only after the check passes and sets each child's back-reference to the parent
        // instance that is returned.
        vo.getDespesas().forEach(i -> i.setParametrizacaoDespesasAdiantViagem(vo));
        return vo;
    }

    /**
     * Builds one unsaved ParamDespesasAdiantViagemDespesa per DespesaViagem that gets(ids)
     * returns, each holding only its expense, and converts them to DTOs. Nothing is written, and
     * the count follows what gets returns.
     */
    public List<DTOParamDespesasAdiantViagemDespesa> getDespesasAdiantamentoViagemDespesa(Long[] ids) {
        List<DespesaViagem> despesaViagem = serviceDespesaViagemImpl.gets(ids);
        List<ParamDespesasAdiantViagemDespesa> paramDespesasAdiantViagemDespesa = despesaViagem.stream().map(i -> {
            ParamDespesasAdiantViagemDespesa item = new ParamDespesasAdiantViagemDespesa();
            item.setDespesaViagem(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(paramDespesasAdiantViagemDespesa, DTOParamDespesasAdiantViagemDespesa.class);
    }

    public ParametrizacaoDespesasAdiantViagem findParametrizacaoByDespesa(DespesaViagem despesa) {
        return getGenericDao().findParametrizacaoByDespesa(despesa);
    }
}
