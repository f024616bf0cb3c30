/*
 * LeituraProdAtivos data access keyed by Long, adding a single-result lookup for one Usuario and
 * one idProduto.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LeituraProdAtivos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLeituraProdAtivos extends DAOGenericEntity<LeituraProdAtivos, Long> {

    public LeituraProdAtivos getPreLeituraAtivos(Usuario usuario, Long idProduto);

}
