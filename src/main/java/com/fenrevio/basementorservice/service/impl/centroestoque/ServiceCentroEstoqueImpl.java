/*
 * Provides stock-centre (CentroEstoque) lookups on top of the generic entity service, and each
 * finder passes its arguments unchanged to DaoCentroEstoqueImpl. The only logic of its own is the
 * beforeSave hook. That hook runs before persistence and points each user entry back at its owning
 * stock centre.
 */
package com.fenrevio.basementorservice.service.impl.centroestoque;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCentroEstoque;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCentroEstoqueImpl extends ServiceGenericEntityImpl<CentroEstoque, Long, DaoCentroEstoqueImpl> implements ServiceCentroEstoque {

    @Autowired
    public ServiceCentroEstoqueImpl(DaoCentroEstoqueImpl genericDao) {
        super(genericDao);
    }

    /**
     * A null user list is left untouched. Otherwise each entry is set to reference vo, so both
     * sides of the relation agree when saved.
     */
    @Override
    public CentroEstoque beforeSave(CentroEstoque vo) {
        if (vo.getUsuarios() != null) {
            vo.getUsuarios().forEach(i -> i.setCentroEstoque(vo));
        }
        return vo;
    }

    @Override
    public CentroEstoque findCentroEstoquePadraoEmp(Empresa empresa) {
        return getGenericDao().findCentroEstoquePadraoEmp(empresa);
    }

    @Override
    public CentroEstoque findCentroEstoquePorLocalizacaoProdutos(Empresa empresa, Produto produto) {
        return getGenericDao().findCentroEstoquePorLocalizacaoProdutos(empresa, produto);
    }

    public CentroEstoque getPorEmpresaParceiro(Empresa empresa, Pessoa parceiro) {
        return getGenericDao().getPorEmpresaParceiro(empresa, parceiro);
    }

    public CentroEstoque getByCodigoSincronizacao(String codigoSincronizacao) {
        return getGenericDao().getByCodigoSincronizacao(codigoSincronizacao);
    }

    public CentroEstoque getCentroEstoqueNome(String centroEstoque) {
        return getGenericDao().getCentroEstoqueNome(centroEstoque);
    }

    public List<CentroEstoque> getCentrosEstoqueEmpresa(Empresa logedEmpresa) {
        return getDao().getCentrosEstoqueEmpresa(logedEmpresa);
    }
}
