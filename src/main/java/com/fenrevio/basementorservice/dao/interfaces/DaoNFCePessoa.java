/*
 * Contract for the NFCePessoa DAO, with only generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.NFCePessoa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNFCePessoa extends DAOGenericEntity<NFCePessoa, Long> {

}
