/*
 * Builds unsaved sales-price analyses for a company and product, optionally seeding them with the
 * scenarios of the most recent analysis. The two-argument overload delegates to the three-argument
 * one with history loading on. The GradeCor variant resolves its product through the grade, builds
 * the analysis the same way, and then also records the grade-color.
 */
package com.fenrevio.basementorservice.components.analiseprecovenda;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.impl.analiseprecovenda.ServiceAnalisePrVendaProdImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompAnalisePrecoVenda {

    public AnalisePrVendaProd novaAnalise(Empresa empresa, Produto produto) {
        return novaAnalise(empresa, produto, true);
    }

    public AnalisePrVendaProd novaAnalise(Empresa empresa, Produto produto, boolean carregarHistorico) {
        AnalisePrVendaProd analise = new AnalisePrVendaProd();
        analise.setDataCadastro(new Date());
        analise.setEmpresa(empresa);
        // String concatenation turns a null product into the text "null" rather than failing.
        analise.setDescricao("" + produto);
        analise.setProduto(produto);
        if (carregarHistorico) {
            // The service is looked up from the application context at call time instead of being
            // injected.
            ServiceAnalisePrVendaProdImpl serviceAnalisePrecoVendaImpl =
                    ConfApplicationContext.getBean(ServiceAnalisePrVendaProdImpl.class);
            AnalisePrVendaProd ultima = serviceAnalisePrecoVendaImpl.getLast();
            if (ultima != null) {
                // Each scenario of the last analysis is recreated and attached to the new
                // analysis, so the previous analysis keeps its own scenario objects; fields not
                // set here are not carried over.
                for (AnalisePrVendaProdCen cenOld : ultima.getCenarios()) {
                    AnalisePrVendaProdCen cenNew = new AnalisePrVendaProdCen();
                    cenNew.setAnalisePrVendaProd(analise);
                    cenNew.setAnalisePrVendaProdTab(cenOld.getAnalisePrVendaProdTab());
                    cenNew.setAvaliadorExpressoes(cenOld.getAvaliadorExpressoes());
                    cenNew.setCenarioEscolhido(cenOld.getCenarioEscolhido());
                    cenNew.setDescricao(cenOld.getDescricao());
                    cenNew.setInformarManual(cenOld.getInformarManual());
                    cenNew.setTipoAnalise(cenOld.getTipoAnalise());
                    analise.getCenarios().add(cenNew);
                }
            }
        }
        return analise;
    }

    public AnalisePrVendaProd novaAnalise(Empresa empresa, GradeCor gradeCor) {
        AnalisePrVendaProd analise = novaAnalise(empresa, gradeCor.getProdutoGrade().getProduto());
        analise.setGradeCor(gradeCor);
        return analise;
    }

}
