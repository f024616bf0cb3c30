/*
 * Counts the dependents that the dependent service returns for a collaborator's identifier and a
 * dataBaixa date.
 */
package com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.DependenteColaborador;
import com.fenrevio.basementorservice.service.impl.dependentecolaborador.ServiceDependenteColaboradorImpl;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isNull;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperDependentesIrrf {
    @Autowired
    ServiceDependenteColaboradorImpl serviceDependenteColaboradorImpl;

    public Integer buscarDependentes(Colaborador colaborador, Date dataBaixa){
        // colaborador must be non-null, because its identifier is read before the query.
        List<DependenteColaborador> dependenteColaborador = serviceDependenteColaboradorImpl.getDependenteColaboradorPorColaboradorAndDepAtivoAndDataBaixa(colaborador.getIdentificador(),dataBaixa);
        // A null or empty result both give 0, and otherwise the list size is returned. For
        // example, three returned dependents give 3.
        return (!isNull(dependenteColaborador) && !isEquals(dependenteColaborador.size(),0)) ? dependenteColaborador.size() : 0;
    }
}
