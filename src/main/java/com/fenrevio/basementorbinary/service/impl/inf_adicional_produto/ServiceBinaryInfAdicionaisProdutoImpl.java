package com.fenrevio.basementorbinary.service.impl.inf_adicional_produto;

import com.fenrevio.basementorbinary.model.InfAdicionaisProduto;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Main image of products' additional information, one per additional information.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryInfAdicionaisProdutoImpl extends BaseServiceBinary<InfAdicionaisProduto> {

    public ServiceBinaryInfAdicionaisProdutoImpl() {
        super(InfAdicionaisProduto.class);
    }

    /**
     * The main image of the additional information, or null.
     */
    public InfAdicionaisProduto getInfAdicionaisProduto(Long idInfAdicional) {
        return findBy("idInfAdicional", idInfAdicional);
    }

    /**
     * The main images of several additional informations.
     */
    public List<InfAdicionaisProduto> getInfAdicionaisProduto(List<Long> idsInfAdicional) {
        if (idsInfAdicional == null || idsInfAdicional.isEmpty()) {
            return new LinkedList<>();
        }
        return query("where x.idInfAdicional in (:ids) order by x.identificador")
                .setParameterList("ids", idsInfAdicional)
                .getResultList();
    }

    /**
     * Sets the main image of the additional information, replacing the one stored.
     */
    public void newInfAdicionaisProduto(Long idInfAdicional, String imagem) {
        InfAdicionaisProduto inf = getInfAdicionaisProduto(idInfAdicional);
        if (inf == null) {
            inf = new InfAdicionaisProduto();
            inf.setIdInfAdicional(idInfAdicional);
        }
        inf.setHexFotoProduto(imagem);
        save(inf);
    }

    public void deleteInfPrincipal(Long idInfAdicional) {
        removeBy("idInfAdicional", idInfAdicional);
    }
}
