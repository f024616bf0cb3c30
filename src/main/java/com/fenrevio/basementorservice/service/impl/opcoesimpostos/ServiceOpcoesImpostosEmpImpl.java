/*
 * Service for the per-company tax options. It loads an OpcoesImpostosEmp by id and takes its items
 * from the shared HelperOpcoesImpostos. Those items, with every company-level tax section and
 * option constant, go to CompOpcoes.getAllOptions, which returns the dynamic-options DTO.
 */
package com.fenrevio.basementorservice.service.impl.opcoesimpostos;

import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmpSections;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesImpostosEmpImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesImpostosEmpImpl extends ServiceGenericEntityImpl<OpcoesImpostosEmp, Long, DaoOpcoesImpostosEmpImpl> {

    /**
     * Constructor-injected and final, so it is set once when the bean is built.
     */
    final HelperOpcoesImpostos helperOpcoesImpostos;

    public ServiceOpcoesImpostosEmpImpl(HelperOpcoesImpostos helperOpcoesImpostos, DaoOpcoesImpostosEmpImpl genericDao) {
        super(genericDao);
        this.helperOpcoesImpostos = helperOpcoesImpostos;
    }

    public DTOOpcoesDinamicas getOptionsEmp(Long idOpcoes) {
        // Loaded by primary key through the inherited get; the entity is passed to the helper
        // without a null check here.
        OpcoesImpostosEmp op = get(idOpcoes);
        // Each call passes the full set of section and option enum constants, not a subset chosen
        // from the entity.
        return CompOpcoes.getAllOptions(
                helperOpcoesImpostos.getItens(op),
                EnumConstOpImpostosOpEmpSections.values(),
                EnumConstOpImpostosOpEmp.values()
        );
    }

}
