package com.fenrevio.basementorservice.components.estoque;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldosReservaEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfoUltEntradaProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.impl.infoultentradaproduto.ServiceInfoUltEntradaProdutoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompEstoque {

    @Autowired
    private ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    @Autowired
    private ServiceInfoUltEntradaProdutoImpl serviceInfoUltEntradaProdutoImpl;

    /**
     * <pre>
     *     Busca o ultimo custo ({@link InfoUltEntradaProduto#getVrUltCusto()}) do produto e o metodo
     *     <code>getUltimoCusto(Long idProduto, Long idEmpresa)</code>
     * </pre>
     */
    public Double getUltimoCusto(Produto produto, Empresa empresa) {
        // produto and empresa must be non-null, since their identifiers are read without a check.
        return getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador());
    }

    /**
     * <pre>
     *     Busca o ultimo valor de transferencia ({@link InfoUltEntradaProduto#getVrUltTransfFiscal()}) do produto e empresa
     * </pre>
     */
    public Double getUltimoVlrTransf(Long idProduto, Long idEmpresa) {
        // Returns 0.0 when there is no last-entry record, so a missing record looks the same as a
        // zero value.
        InfoUltEntradaProduto inf = serviceInfoUltEntradaProdutoImpl.getUltInfoProd(idProduto, idEmpresa);
        if (inf != null) {
            return inf.getVrUltTransfFiscal();
        }
        return 0.0;
    }

    /**
     * <pre>
     *     Busca o ultimo custo ({@link InfoUltEntradaProduto#getVrUltCusto()}) do produto e empresa
     * </pre>
     */
    public Double getUltimoCusto(Long idProduto, Long idEmpresa) {
        InfoUltEntradaProduto inf = serviceInfoUltEntradaProdutoImpl.getUltInfoProd(idProduto, idEmpresa);
        if (inf != null) {
            return inf.getVrUltCusto();
        }
        return 0.0;
    }

    /**
     * <pre>
     *     Busca o ultimo custo ({@link InfoUltEntradaProduto#getVrUltCusto()}) do produto
     *     pelo metodo <code>getUltimoCusto(Long)</code>
     * </pre>
     */
    public Double getUltimoCusto(Produto produto) {
        return getUltimoCusto(produto.getIdentificador());
    }

    /**
     * <pre>
     *     Busca o ultimo custo ({@link InfoUltEntradaProduto#getVrUltCusto()}) do produto
     * </pre>
     */
    public Double getUltimoCusto(Long idProduto) {
        InfoUltEntradaProduto inf = serviceInfoUltEntradaProdutoImpl.getUltInfoProd(idProduto);
        if (inf != null) {
            return inf.getVrUltCusto();
        }
        return 0.0;
    }

    public Double getUltimoCustoNF(Long idProduto) {
        // A null from the service becomes 0.0, never null.
        Double ret = serviceInfoUltEntradaProdutoImpl.getUltimoCustoNF(idProduto);
        if (ret != null) {
            return ret;
        }
        return 0.0;
    }

    public Double getUltimoCustoNF(Long idProduto, Long idEmpresa) {
        Double ret = serviceInfoUltEntradaProdutoImpl.getUltimoCustoNF(idProduto, idEmpresa);
        if (ret != null) {
            return ret;
        }
        return 0.0;
    }

    /**
     * <pre>
     *     Busca dados no historico ({@link InfoUltEntradaProduto#getVrUltTransfFiscal()})
     * </pre>
     */
    public Double getUltCustoVlrTransf(Produto prod, Empresa emp) {
        InfoUltEntradaProduto inf =
                serviceInfoUltEntradaProdutoImpl.getUltInfoProd(prod.getIdentificador(), emp.getIdentificador());
        if (inf != null) {
            return inf.getVrUltTransfFiscal();
        }
        return 0.0;
    }

    /**
     * <pre>
     *     Busca dados no historico ({@link InfoUltEntradaProduto#getVrUltCompra()})
     * </pre>
     */
    public Double getUltValorCompra(Produto prod, Empresa emp) {
        InfoUltEntradaProduto inf = serviceInfoUltEntradaProdutoImpl.getUltInfoProd(prod.getIdentificador(), emp.getIdentificador());
        if (inf != null) {
            return inf.getVrUltCompra();
        }
        return 0.0;
    }

    /**
     * <pre>
     *     Busca dados no historico ({@link InfoUltEntradaProduto#getVrUltCompra()})
     * </pre>
     */
    public Double getUltValorCompra(Produto prod) {
        InfoUltEntradaProduto inf = serviceInfoUltEntradaProdutoImpl.getUltInfoProd(prod.getIdentificador());
        if (inf != null) {
            return inf.getVrUltCompra();
        }
        return 0.0;
    }

    public Double getUltPrecoCompraNF(Produto prod) {
        Double ret = serviceInfoUltEntradaProdutoImpl.getUltPrecoCompraNF(prod.getIdentificador());
        if (ret != null) {
            return ret;
        }
        return 0.0;
    }

    public Double getUltPrecoCompraNF(Produto prod, Empresa emp) {
        // This lookup takes the Empresa object itself, not its identifier.
        Double ret = serviceInfoUltEntradaProdutoImpl.getUltPrecoCompraNF(prod.getIdentificador(), emp);
        if (ret != null) {
            return ret;
        }
        return 0.0;
    }

    /**
     * <pre>
     *     Busca o custo medio do estoque do produto e empresa na data informada
     * </pre>
     */
    public Double getCustoMedioEstoque(Produto produto, Empresa empresa, Date data) {
        // A null product or company yields 0.0 without querying the balance service.
        if (produto == null) {
            return 0.0;
        }
        if (empresa == null) {
            return 0.0;
        }
        return getCustoMedioEstoque(produto.getIdentificador(), empresa.getIdentificador(), data);
    }

    /**
     * <pre>
     *     Busca o custo medio do estoque do produto e empresa com a data atual
     * </pre>
     */
    public Double getCustoMedioEstoque(Produto produto, Empresa empresa) {
        return getCustoMedioEstoque(produto, empresa, new Date());
    }

    /**
     * <pre>
     *     +Busca Custo Medio+
     *     Se data <code>null</code> seta data = <code>new Date()</code>
     * </pre>
     */
    public Double getCustoMedioEstoque(Long idProduto, Long idEmpresa, Date data) {
        // A null date means the current date. Unlike the entity overload, this one does not check
        // the ids for null.
        if (data == null) {
            data = new Date();
        }
        return serviceSaldoEstoqueImpl.findPrecoMedioIdProduto(idProduto, idEmpresa, data);
    }

    /**
     * <pre>
     *     +Busca Custo Medio+
     *     Usa a data atual
     * </pre>
     */
    public Double getCustoMedioEstoque(Long idProduto, Long idEmpresa) {
        return getCustoMedioEstoque(idProduto, idEmpresa, new Date());
    }

    //Reserva Estoque
    public SaldosReservaEstoque processaRetReservaEstoque(List<SaldoEstoqueGeral> saldos, Double qtdSol) {
        // Returns an empty reservation (0.0 served, qtdSol requested) when there are no balances.
        // The do-while below reads index 0 before any check, so this guard must stay ahead of it.
        SaldosReservaEstoque s = new SaldosReservaEstoque();
        s.setQtdAtendida(0.0);
        s.setQtdSolicitada(qtdSol);

        if (saldos.isEmpty()) {
            return s;
        }

        int i = 0;
        // qtdSol is unboxed here, so a null request throws NullPointerException.
        double qtdRemas = qtdSol;
        double qtdAtend;
        double totQtdAtend = 0;
        // Balances are consumed in list order, each up to its full quantity, until the request is
        // covered. Example: balances 5 and 8 with qtdSol 10 serve 5, then 5, for 10 in total. With
        // qtdSol 20 they serve 5 and 8, for 13.
        do {
            SaldoEstoqueGeral sal = saldos.get(i);
            // A balance at least as large as the remainder closes the request, leaving the
            // remainder at 0.0.
            if (qtdRemas > sal.getQuantidade()) {
                qtdRemas = qtdRemas - sal.getQuantidade();
                qtdAtend = sal.getQuantidade();
            } else {
                qtdAtend = qtdRemas;
                qtdRemas = 0.0;
            }
            SaldosReservaEstoque.Saldos sr = new SaldosReservaEstoque.Saldos();
            sr.setSaldoEstoque(sal);
            sr.setQuantidadeDisponivel(qtdAtend);
            s.getSaldos().add(sr);
            totQtdAtend += sr.getQuantidadeDisponivel();

            i++;
        } while (!((qtdRemas > 0.0) && (i >= saldos.size())) && (qtdRemas > 0.0));

        // May be less than qtdSol when the balances run out. The caller compares the two to detect
        // a shortage.
        s.setQtdAtendida(totQtdAtend);

        return s;
    }
}
