/*
 * Spring service for CategoriaProduto that passes a paged synchronisation query to its DAO and
 * builds a sorted tree of category DTOs. The tree is built in memory from the flat list returned
 * by getDadosCategoriaAtivas. Items with no parent identifier become roots, and every other item
 * is appended to its parent's child list. ordenar then sorts each level by description, recursing
 * into the children.
 */
package com.fenrevio.basementorservice.service.impl.categoriaproduto;

import com.fenrevio.basementor.model.vo.CategoriaProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.categoriaproduto.web.DTOCategoriaProdutoArvore;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaProdutoImpl extends ServiceGenericEntityImpl<CategoriaProduto, Long, DaoCategoriaProdutoImpl> {

    public ServiceCategoriaProdutoImpl(DaoCategoriaProdutoImpl repository) {
        super(repository);
    }

    public List<CategoriaProduto> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, int maxRegs) {
        return getDao().getAltCriaVincProdTabBase(lastSinc, tabBase, firstRes, maxRegs);
    }

    public List<DTOCategoriaProdutoArvore> getCategoriasArvore() {
        List<DTOCategoriaProdutoArvore> categorias = getDao().getDadosCategoriaAtivas();
        List<DTOCategoriaProdutoArvore> data = new LinkedList<>();
        for (DTOCategoriaProdutoArvore aux : categorias) {
            if (aux.getCategoriaPaiIdentificador() == null) {
                data.add(aux);
            } else {
                // Each child is found by a linear scan of the whole flat list, so when no item has
                // the parent identifier, the child appears nowhere in the result.
                Optional<DTOCategoriaProdutoArvore> found = categorias.stream()
                        .filter(j -> isEquals(j.getIdentificador(), aux.getCategoriaPaiIdentificador()))
                        .findFirst();
                if (found.isPresent()) {
                    // The child goes into the parent DTO instance itself, so a grandchild attached
                    // before or after its parent is attached still ends up in the tree.
                    found.get().getCategoriasFilhas().add(aux);
                }
            }
        }
        ordenar(data);
        return data;
    }

    private void ordenar(List<DTOCategoriaProdutoArvore> data) {
        // Uses String.compareTo, so the order is case-sensitive and a null description throws.
        Collections.sort(data, (c1, c2) -> c1.getDescricao().compareTo(c2.getDescricao()));
        for (DTOCategoriaProdutoArvore dto : data) {
            ordenar(dto.getCategoriasFilhas());
        }
    }

}
