/*
 * Generic entity service for ItemConfLibUsuOCEspecie records, adding a lookup of the species
 * release item that matches one user and one species.
 */
package com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.ItemConfLibUsuOCEspecie;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoEspecieLiberacaoOrdemCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

public class ServiceEspecieLiberacaoOrdemCompra extends ServiceGenericEntityImpl<ItemConfLibUsuOCEspecie, Long, DaoEspecieLiberacaoOrdemCompraImpl> {

    public ServiceEspecieLiberacaoOrdemCompra(DaoEspecieLiberacaoOrdemCompraImpl genericDao) {
        super(genericDao);
    }



    /**
     * Both arguments go unchanged to the DAO query, user first and then species. What is returned
     * when no item matches is decided there.
     */
    public ItemConfLibUsuOCEspecie getItemLibEspecie(Usuario usuario, Especie especie){
        return getGenericDao().getItemLibEspecie(usuario, especie);
    }
}
