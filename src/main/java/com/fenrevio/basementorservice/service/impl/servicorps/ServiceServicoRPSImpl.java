/*
 * Manages ServicoRPS records. Before saving, it links child ProdutoFaturamentoRPS items back to
 * their parent. It also builds new items from products and offers several DAO lookups by model,
 * product or service code. Apart from beforeSave and iniciarProdutosRps, each method passes its
 * arguments to the DAO unchanged.
 */
package com.fenrevio.basementorservice.service.impl.servicorps;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementorservice.dao.impl.DaoServicoRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServicoRPSImpl extends ServiceGenericEntityImpl<ServicoRPS, Long, DaoServicoRPSImpl> {

    /**
     * Injected into the field, unlike the DAO, which comes through the constructor. Used only by
     * iniciarProdutosRps.
     */
    @Autowired
    private ServiceProdutoImpl serviceProduto;

    @Autowired
    public ServiceServicoRPSImpl(DaoServicoRPSImpl dao) {
        super(dao);
    }

    @Override
    public ServicoRPS beforeSave(ServicoRPS aux) {
        if (isWithData(aux.getProdutoFaturamentoRPS())) {
            aux.getProdutoFaturamentoRPS().forEach(i -> i.setServicoRPS(aux));
        }
        return aux;
    }

    /**
     * Creates one new ProdutoFaturamentoRPS per product returned by the product service, in that
     * order. The items are not saved here and point to no ServicoRPS until beforeSave runs on a
     * parent that holds them.
     */
    public List<ProdutoFaturamentoRPS> iniciarProdutosRps(Long[] identificadores) {
        List<Produto> produtos = serviceProduto.gets(identificadores);
        List<ProdutoFaturamentoRPS> ret = new LinkedList<>();
        produtos.forEach(
                p -> {
                    ret.add(new ProdutoFaturamentoRPS(p));
                }
        );

        return ret;
    }

    public List<ServicoRPS> findServicosRpsFromModeloRPS(Long idModeloRps) {
        return getGenericDao().findServicosRpsFromModeloRPS(idModeloRps);
    }

    /**
     * Matches on three codes: codigoAuxiliar, codigoServicoNacional and codigoTributacaoMunicipio.
     * The two-argument overload below takes one service code plus the municipal code.
     */
    public ServicoRPS findServicoRpsByCodigoServico(String codigoAuxiliar, String codigoServicoNacional, String codigoTributacaoMunicipio) {
        return this
                .getGenericDao()
                .findServicoRpsByCodigoServico(
                        codigoAuxiliar,
                        codigoServicoNacional,
                        codigoTributacaoMunicipio
                );
    }

    public ServicoRPS findServicoRpsByCodigoServico(String codigoServico, String codigoTributacaoMunicipio) {
        return this
                .getGenericDao()
                .findServicoRpsByCodigoServico(codigoServico, codigoTributacaoMunicipio);
    }

    public ServicoRPS findServicoRpsByCodigoServicoContribuinte(String servCIntContrib) {
        return this
                .getGenericDao()
                .findServicoRpsByCodigoServicoContribuinte(servCIntContrib);
    }

    /**
     * Returns a single ServicoRPS for the product id, unlike findServicosRpsFromModeloRPS, which
     * returns a list.
     */
    public ServicoRPS findServicosRpsFromProduto(Long idProduto) {
        return this
                .getGenericDao()
                .findServicosRpsFromProduto(idProduto);
    }

    public ServicoRPS findServicoRpsByCodigoServicoNac(String servCServCTribNac) {
        return this
                .getGenericDao()
                .findServicoRpsByCodigoServicoNac(servCServCTribNac);
    }

    public ServicoRPS findServicoRpsByCodigoServicoMun(String servCServCTribMun) {
        return this
                .getGenericDao()
                .findServicoRpsByCodigoServicoMun(servCServCTribMun);
    }
}
