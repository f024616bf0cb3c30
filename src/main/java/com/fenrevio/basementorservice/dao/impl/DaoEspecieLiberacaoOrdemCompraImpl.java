/*
 * Finds the ItemConfLibUsuOCEspecie entry that links one user to one Especie.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.ItemConfLibUsuOCEspecie;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;

public class DaoEspecieLiberacaoOrdemCompraImpl extends DaoGenericEntityImpl<ItemConfLibUsuOCEspecie, Long> {

    public ItemConfLibUsuOCEspecie getItemLibEspecie(Usuario usuario, Especie especie) {

        Criteria crit = criteria();
        // The alias lets the user restriction below reach the usuario of the related
        // itemConfUsuario, while especie is matched on the entry itself.
        crit.createAlias("itemConfUsuario", "item");

        restrictions(crit, eq("item.usuario", usuario));
        restrictions(crit, eq("especie", especie));

        return toUnique(crit);

    }

}
