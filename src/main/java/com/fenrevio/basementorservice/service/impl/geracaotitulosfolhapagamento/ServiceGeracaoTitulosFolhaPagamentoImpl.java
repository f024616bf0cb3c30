/*
 * Spring service that persists GeracaoTitulosFolhaPagamento entities through the generic entity
 * base and its save hooks, and exposes payroll title generation. Before a save, each title is
 * linked back to its owning generation. After a save, the managerial entries of each title get
 * their history prefixed with that title's identifier. gerarTitulosFolha builds the helper from
 * the injected services, runs generation and converts the resulting titles to DTOTitulo.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulosfolhapagamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoTitulosFolhaPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoTitulosFolhaPagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaofinanceirafolha.ServiceParametrizacaoFinanceiraFolhaImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoTitulosFolhaPagamentoImpl extends ServiceGenericEntityImpl
        <GeracaoTitulosFolhaPagamento, Long, DaoGeracaoTitulosFolhaPagamentoImpl> {

    /**
     * Set once by the constructor and only passed on to the helper that each generation call
     * creates.
     */
    ServiceAberturaPeriodoImpl serviceAberturaPeriodoImpl;
    ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl;
    ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolhaImpl;
    ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl;
    CompGeracaoTitulos compGeracaoTitulos;

    @Autowired
    public ServiceGeracaoTitulosFolhaPagamentoImpl(DaoGeracaoTitulosFolhaPagamentoImpl dao,
                                                   ServiceAberturaPeriodoImpl serviceAberturaPeriodoImpl,
                                                   ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl,
                                                   ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolhaImpl,
                                                   ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl,
                                                   CompGeracaoTitulos compGeracaoTitulos, ServiceTituloImpl serviceTituloImpl) {
        super(dao);
        this.serviceAberturaPeriodoImpl = serviceAberturaPeriodoImpl;
        this.serviceMovimentoFolhaImpl = serviceMovimentoFolhaImpl;
        this.serviceParametrizacaoFinanceiraFolhaImpl = serviceParametrizacaoFinanceiraFolhaImpl;
        this.serviceCarteiraCobrancaImpl = serviceCarteiraCobrancaImpl;
        this.compGeracaoTitulos = compGeracaoTitulos;
    }

    @Override
    public GeracaoTitulosFolhaPagamento beforeSaveEntity(GeracaoTitulosFolhaPagamento vo) {
        vo.getTitulos().forEach(i -> {
            i.setTitulosFolha(vo);
        });
        return vo;
    }

    // Prefixes each managerial entry's history with its title id.
    @Override
    public GeracaoTitulosFolhaPagamento afterSaveEntity(GeracaoTitulosFolhaPagamento vo) {
        // Each title's identifier must be set here, or toString throws. Example: title 42 with
        // history "Salario" becomes "Titulo: 42 - Salario", and each further call adds another
        // prefix.
        vo.getTitulos().forEach(titulo -> {
            titulo.getLancCtbGerencial().forEach(lanc -> {
                String obs = "Titulo: " + titulo.getIdentificador().toString() + " - " + lanc.getHistorico();
                lanc.setHistorico(obs);
            });
        });
        return vo;
    }

    public List<DTOTitulo> gerarTitulosFolha(Long idAbertura, Long dtPagamento, OpcoesFinanceiras opcoesFinanceiras, Empresa empresa) throws ExceptionObjNotFound {
        // Any exception from the helper, including ExceptionObjNotFound for an unknown opening,
        // propagates unchanged to the caller.
        List<Titulo> titulos = new AuxGeracaoTitulosFolhaPagamentoImpl(serviceAberturaPeriodoImpl, serviceMovimentoFolhaImpl, serviceParametrizacaoFinanceiraFolhaImpl, serviceCarteiraCobrancaImpl, compGeracaoTitulos)
                .gerarTitulosFolha(idAbertura, dtPagamento, opcoesFinanceiras, empresa);
        // Converts the generated titles one to one into DTOTitulo through the generic builder of
        // the base service.
        return buildToDTOGeneric(titulos, DTOTitulo.class);
    }
}
