/*
 * Service for ItemNotaTerceiros entities that extends the generic entity service with two read
 * queries. Both pass their arguments untouched to the DAO from getGenericDao(), and the class
 * holds no state of its own.
 */
package com.fenrevio.basementorservice.service.impl.itemnotaterceiros;

import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoItemNotaTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemNotaTerceirosImpl extends ServiceGenericEntityImpl<ItemNotaTerceiros, Long, DaoItemNotaTerceirosImpl> {

    /**
     * Constructor injection of the DAO, which is passed to the base class behind getGenericDao().
     */
    @Autowired
    public ServiceItemNotaTerceirosImpl(DaoItemNotaTerceirosImpl dao) {
        super(dao);
    }

    /**
     * Results are maps keyed by String rather than entities, and the grade identifier is passed
     * straight through.
     */
    public List<Map<String, Object>> findUltimasComprasProduto(Long identificadorGrade) {
        return getGenericDao().findUltimasComprasProduto(identificadorGrade);
    }

    /**
     * Each begin/end identifier pair comes with a Short flag, filtrarPorFornecedor or
     * filtrarPorProduto, and the DAO decides how a flag turns its range on. Arguments must keep
     * the DAO's order exactly, because neighbours share a type and a swap would still compile.
     */
    public List<ItemNotaTerceiros> findItemNotaBem(Date dataInicio, Date dataFim, Short filtrarPorFornecedor,
                                                   Long identificadorFornecedorInicio, Long identificadorFornecedorFim, Short filtrarPorProduto, Long identificadorProdutoInicio,
                                                   Long identificadorProdutoFim, Integer numeroNotaInicio, Integer numeroNotaFim) {
        return getGenericDao().findItemNotaBem(
                dataInicio,
                dataFim,
                filtrarPorFornecedor,
                identificadorFornecedorInicio,
                identificadorFornecedorFim,
                filtrarPorProduto,
                identificadorProdutoInicio,
                identificadorProdutoFim,
                numeroNotaInicio,
                numeroNotaFim
        );
    }
}
