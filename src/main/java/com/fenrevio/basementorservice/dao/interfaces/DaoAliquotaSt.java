package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

/**
 * findByUF takes no categoria, while get needs both categoria and UF; each returns a single
 * AliquotaSt.
 */
public interface DaoAliquotaSt extends DAOGenericEntity<AliquotaSt, Long> {

    /**
     * Busca a aliquota de ST pela categoria fiscal
     *
     * @param categoria
     * @param uf
     * @return
     */
    AliquotaSt get(CategoriaSt categoria, UnidadeFederativa uf);

    /**
     * Pesquisa a aliquota por estado
     *
     * @param EstadoDestinoOrEstadoOrigem
     * @return
     */
    AliquotaSt findByUF(UnidadeFederativa EstadoDestinoOrEstadoOrigem);
}
