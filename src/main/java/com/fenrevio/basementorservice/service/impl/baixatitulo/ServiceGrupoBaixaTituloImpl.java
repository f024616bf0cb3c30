/*
 * Recomputes the accounting accounts of grouped title write-offs and saves the groups. The
 * date-range method loads a company group's write-off groups and sends each one through
 * updateContasBaixas. That method walks every form of payment and every write-off in the group.
 * For each write-off it loads the accounting options for the title's company, loads the write-off
 * into the helper and updates its account, then saves the whole group once. It also looks up the
 * bordero that holds a title's write-offs.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoDeBaixasImpl;
import com.fenrevio.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoBaixaTituloImpl extends ServiceGenericEntityImpl<GrupoDeBaixa, Long, DaoGrupoDeBaixasImpl> {

    private ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl;
    private HelperBaixaTitulos helperBaixaTitulos;

    @Autowired
    public ServiceGrupoBaixaTituloImpl(DaoGrupoDeBaixasImpl genericDao, ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl, HelperBaixaTitulos baixaTitulos) {
        super(genericDao);
        this.serviceOpcoesContabeisBaixaTitulosImpl = serviceOpcoesContabeisBaixaTitulosImpl;
        this.helperBaixaTitulos = baixaTitulos;
    }


    /**
     * Returns true only when at least one group was found and processed. A null or empty list
     * returns false without saving anything. grupoEmpresa must not be null, because its identifier
     * is read first.
     */
    public Boolean updateContasBaixasPorIntervaloDeDatas(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, OpcoesGerenciais opGer) {
        List<GrupoDeBaixa> list = getDao().findBaixasByGrupoEmpresa(dataInicial, dataFinal, grupoEmpresa.getIdentificador());
        if (!isNull(list) && !list.isEmpty()) {
            for (GrupoDeBaixa g : list) {
                updateContasBaixas(g, opGer);
            }
            return true;
        }
        return false;
    }

    /**
     * A null group returns null with no DAO call. Otherwise the return value is the saved instance
     * from saveOrUpdate, not necessarily the object passed in.
     */
    public GrupoDeBaixa updateContasBaixas(GrupoDeBaixa gb, OpcoesGerenciais opGer) {
        if (isNull(gb)) {
            return null;
        }
        for (GrupoDeBaixaFormas g : gb.getGrupoDeBaixaFormas()) {
            for (BaixaTitulo bt : g.getBaixaTitulo()) {
                // The options are resolved per write-off from the write-off and its title's
                // company, so write-offs in the same group can get different accounts.
                final OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.getOpcoesContabeisByBaixa(bt, bt.getTitulo().getEmpresa());
                // updateContaBaixa receives no write-off, so it acts on whatever build last loaded
                // into the helper; build must come first for each write-off.
                helperBaixaTitulos.build(bt);
                helperBaixaTitulos.updateContaBaixa(opcoesContabeisBaixaTitulos, opGer);
            }
        }
        // The save runs once, after every write-off in every form has been updated.
        gb = getDao().saveOrUpdate(gb);
        return gb;
    }

    /**
     * Delegates to the DAO, which returns the bordero for the given title's write-offs.
     */
    public BorderoTitulos pesquisarBaixaTitulosPorTitulo(Titulo titulo) {
        return getDao().pesquisarBaixaTitulosPorTitulo(titulo);
    }

}
