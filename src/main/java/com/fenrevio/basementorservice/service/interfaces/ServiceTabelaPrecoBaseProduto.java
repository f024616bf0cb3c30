/*
 * Declares lookups over TabelaPrecoBaseProduto, extending ServiceGenericEntity typed with that
 * entity and Long. One lookup returns a String-keyed map for an id and a Date, one returns a
 * single entry, and one returns a list.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTabelaPrecoBaseProduto extends ServiceGenericEntity<TabelaPrecoBaseProduto, Long> {

    Map<String, Object> getDadosPrecoProdEngProd(Long idPrecoBaseProduto, Date data);
    
    TabelaPrecoBaseProduto getTabelaPrecoBaseProdAtivo(TabelaPrecoBase tabelaPrecoBase, Produto produto);
    
    /**
     * Here idProduto is passed as a String, not a Long.
     */
    List<TabelaPrecoBaseProduto> getProdutosTabelaPreco(String idProduto, TabelaPrecoBase tabelaPreco,Empresa empresa, EnumConstantsMentorSimNao enumConstProduto);
    
}
