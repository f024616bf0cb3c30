/*
 * Contract for the BoletoTitulo DAO. It covers lookups of boletos and their change-history items
 * by Titulo, the active boleto of a titulo, and boletos selected by a status string. It also
 * declares a single-boleto delete and an exclusion update applied per titulo.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.ItemAltBoletoHist;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoBoletoTitulo extends DAOGenericEntity<BoletoTitulo, Long> {

    void deletarTituloBoleto(BoletoTitulo boletoTitulo);

    List<ItemAltBoletoHist> findItensAltBoleto(Titulo titulo);

    BoletoTitulo getBoletoAtivo(Titulo titulo);

    void updateBolTitulosExclusao(Titulo titulo);

    List<BoletoTitulo> findBoletoTituloByTitulo(Titulo titulo);

    List<BoletoTitulo> getBoletos(Titulo titulo);

    List<BoletoTitulo> getBoletosParaCentralCobranca(String statusBoletos);

}
