/*
 * Declares four overloads of get, each returning one ModeloFiscalICMSSTItem. Every overload takes
 * an Ncm, an Empresa, a UnidadeFederativa, an EnumConstContrEstadoIcms value, an IncidenciaIcms
 * and an EnumConstantsMentorSimNao flag. The overloads differ only in whether a CNAE, a
 * CategoriaSt, both or neither are also passed. A caller picks the overload that matches the
 * filters it has on hand.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModeloFiscalICMSSTItem extends DAOGenericEntity<ModeloFiscalICMSSTItem, Long> {
    /**
     * Fullest overload, taking both a CNAE and a CategoriaSt on top of the shared filters.
     */
    ModeloFiscalICMSSTItem get(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa unidadeFederativa, EnumConstContrEstadoIcms constContrEstadoIcms, IncidenciaIcms incidenciaIcms, CategoriaSt categoriaSt, EnumConstantsMentorSimNao ifContribuinte);

    /**
     * Same as the overload above, but without the CategoriaSt argument.
     */
    ModeloFiscalICMSSTItem get(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa unidadeFederativa, EnumConstContrEstadoIcms constContrEstadoIcms, IncidenciaIcms incidenciaIcms, EnumConstantsMentorSimNao ifContribuinte);

    /**
     * Takes a CategoriaSt but no CNAE.
     */
    ModeloFiscalICMSSTItem get(Ncm ncm, Empresa empresa, UnidadeFederativa unidadeFederativa, EnumConstContrEstadoIcms constContrEstadoIcms, IncidenciaIcms incidenciaIcms, CategoriaSt categoriaSt, EnumConstantsMentorSimNao ifContribuinte);

    /**
     * Leanest overload, taking neither a CNAE nor a CategoriaSt.
     */
    ModeloFiscalICMSSTItem get(Ncm ncm, Empresa empresa, UnidadeFederativa unidadeFederativa, EnumConstContrEstadoIcms constContrEstadoIcms, IncidenciaIcms incidenciaIcms, EnumConstantsMentorSimNao ifContribuinte);
}
