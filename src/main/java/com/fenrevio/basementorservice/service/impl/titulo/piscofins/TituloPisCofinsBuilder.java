/*
 * Splits the tax amounts of a set of sources across a list of titulos in proportion to each
 * titulo's value. For each titulo, the sources are grouped by PIS/COFINS rates, incidencia, CFOP,
 * modelo and NCM, and each group's amounts are summed into a Totais. Each group then becomes one
 * TituloPisCofins on that titulo, with every amount scaled by the titulo's percentage. The
 * titulo's existing TituloPisCofins list is cleared and rebuilt on every run. All working state
 * lives in local lists; the class has no fields.
 */
package com.fenrevio.basementorservice.service.impl.titulo.piscofins;

import com.google.common.util.concurrent.AtomicDouble;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloPisCofins;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Has no instance state, so one Spring bean can serve concurrent calls as long as they use
 * different titulo lists.
 */
@Component
public class TituloPisCofinsBuilder {

    /**
     * Entry point: replaces every titulo's TituloPisCofins entries with that titulo's proportional
     * share of the grouped source amounts. Each call to the private overload reads every source
     * again.
     */
    public void criarTitulosPisCofins(List<Titulo> titulos, List<TituloPisCofinsInterface> sources) {
        // Sum used as the denominator of every percentage. For example, titulos of 300 and 700
        // give 1000, so the shares are 30 and 70 before being passed to arrredondarNumero with 4.
        Double valorTotalTitulo = titulos
                .stream()
                .mapToDouble(Titulo::getValor)
                .sum();
        for (Titulo t : titulos) {
            // share of this titulo in the total, used to split the tax values
            Double percentualTitulo = ToolFormatter.arrredondarNumero((t.getValor() * 100) / valorTotalTitulo, 4);
            // Clears existing entries so that repeated runs on the same titulos do not pile up
            // duplicate TituloPisCofins.
            t.getTituloPisCofins().clear();
            criarTitulosPisCofins(titulos, t, percentualTitulo, sources);
        }
    }

    /**
     * Builds a fresh Totais list for this titulo, then applies its percentage. The titulos list is
     * passed in but not read here; getTotais fills the list it is given, so its return value is
     * not needed.
     */
    private void criarTitulosPisCofins(List<Titulo> titulos, Titulo titulo, Double percentualTitulo, List<TituloPisCofinsInterface> sources) {
        List<Totais> totais = new ArrayList<>();
        getTotais(totais, sources);
        setValores(titulo, totais, percentualTitulo);
    }

    /**
     * Groups the sources in the order each group first appears. A source joins the first existing
     * Totais whose rates match under ToolMethods.isEqualsNumber and whose keys match under
     * ToolMethods.isEquals; otherwise it starts a new one.
     */
    private List<Totais> getTotais(List<Totais> totais, List<TituloPisCofinsInterface> sources) {
        for (TituloPisCofinsInterface ipc : sources) {
            Double valorBCPis = ipc.getValorBCPis();
            Double valorBCCofins = ipc.getValorBCCofins();
            Double valorPis = ipc.getValorPis();
            Double valorCofins = ipc.getValorCofins();
            Double valorIpi = ipc.getValorIpi();
            Double valorIcmsST = ipc.getValorIcmsST();
            Double valorIcms = ipc.getValorIcms();
            Double valorBCCsll = ipc.getValorBCCsll();
            Double valorLei10833 = ipc.getValorLei10833();
            Double valorBCLei10833 = ipc.getValorBCLei10833();
            Double valorCsll = ipc.getValorCsll();
            Double valorProduto = ipc.getValorProduto();
            // The two rates are only used when a new group is created; a matched group already
            // holds equal rates under isEqualsNumber.
            Double aliquotaPis = ipc.getAliquotaPis();
            Double aliquotaCofins = ipc.getAliquotaCofins();
            // sources with the same aliquotas, incidencia, CFOP, modelo and NCM are grouped together
            Optional<Totais> found = totais.stream()
                    .filter(tpc -> ToolMethods.isEqualsNumber(tpc.aliquotaCofins(), ipc.getAliquotaCofins())
                            && ToolMethods.isEqualsNumber(tpc.aliquotaPis(), ipc.getAliquotaPis())
                            && ToolMethods.isEquals(tpc.incidenciaPisCofins(), ipc.getIncidenciaPisCofins())
                            && ToolMethods.isEquals(tpc.cfop(), ipc.getCfop())
                            && ToolMethods.isEquals(tpc.modeloDocFiscal(), ipc.getModeloDocFiscal())
                            && ToolMethods.isEquals(tpc.ncm(), ipc.getNcm()))
                    .findFirst();
            // Adds each amount into the group's AtomicDouble in place. The keys and rates stay as
            // set by the group's first source.
            if (found.isPresent()) {
                Totais tot = found.get();
                tot.valorBCPis.getAndAdd(valorBCPis);
                tot.valorBCCofins.getAndAdd(valorBCCofins);
                tot.valorPis.getAndAdd(valorPis);
                tot.valorCofins.getAndAdd(valorCofins);
                tot.valorIpi.getAndAdd(valorIpi);
                tot.valorIcmsST.getAndAdd(valorIcmsST);
                tot.valorIcms.getAndAdd(valorIcms);
                tot.valorBCCsll.getAndAdd(valorBCCsll);
                tot.valorLei10833.getAndAdd(valorLei10833);
                tot.valorBCLei10833.getAndAdd(valorBCLei10833);
                tot.valorCsll.getAndAdd(valorCsll);
                tot.valorProduto.getAndAdd(valorProduto);
            } else {
                // Seeds a new group with this source's values; the argument order must match the
                // Totais component order.
                totais.add(
                        new Totais(
                                ipc.getCfop(),
                                ipc.getIncidenciaPisCofins(),
                                ipc.getNcm(),
                                ipc.getModeloDocFiscal(),
                                new AtomicDouble(valorBCPis),
                                new AtomicDouble(valorBCCofins),
                                new AtomicDouble(aliquotaPis),
                                new AtomicDouble(aliquotaCofins),

                                new AtomicDouble(valorPis),
                                new AtomicDouble(valorCofins),
                                new AtomicDouble(valorIpi),
                                new AtomicDouble(valorIcmsST),
                                new AtomicDouble(valorIcms),
                                new AtomicDouble(valorBCCsll),
                                new AtomicDouble(valorLei10833),
                                new AtomicDouble(valorBCLei10833),
                                new AtomicDouble(valorCsll),
                                new AtomicDouble(valorProduto)
                        )
                );
            }
        }
        return totais;
    }

    /**
     * Turns each group into one TituloPisCofins. Each amount is the group total times
     * percentualTitulo divided by 100, passed to arrredondarNumero with 2. For example, a valorPis
     * of 12.34 at 30 gives 3.702 before that call.
     */
    private void setValores(Titulo titulo, List<Totais> totais, Double percentualTitulo) {
        titulo.getTituloPisCofins().clear();
        for (Totais ipc : totais) {
            TituloPisCofins tpc = new TituloPisCofins();
            tpc.setIncidenciaPisCofins(ipc.incidenciaPisCofins());
            tpc.setModeloDocFiscal(ipc.modeloDocFiscal());
            tpc.setCfop(ipc.cfop());
            tpc.setNcm(ipc.ncm());
            // Rates are copied unscaled, since only the amounts are shared out between titulos.
            tpc.setAliquotaCofins(ipc.aliquotaCofins().get());
            tpc.setAliquotaPis(ipc.aliquotaPis().get());
            tpc.setValorBCPis(ToolFormatter.arrredondarNumero((ipc.valorBCPis().get() * percentualTitulo) / 100, 2));
            tpc.setValorBCCofins(ToolFormatter.arrredondarNumero((ipc.valorBCCofins().get() * percentualTitulo) / 100, 2));
            tpc.setValorPis(ToolFormatter.arrredondarNumero((ipc.valorPis().get() * percentualTitulo) / 100, 2));
            tpc.setValorCofins(ToolFormatter.arrredondarNumero((ipc.valorCofins().get() * percentualTitulo) / 100, 2));
            tpc.setValorProduto(ToolFormatter.arrredondarNumero((ipc.valorProduto().get() * percentualTitulo) / 100, 2));
            tpc.setValorIcmsST(ToolFormatter.arrredondarNumero((ipc.valorIcmsST().get() * percentualTitulo) / 100, 2));
            tpc.setValorIcms(ToolFormatter.arrredondarNumero((ipc.valorIcms().get() * percentualTitulo) / 100, 2));
            tpc.setValorIpi(ToolFormatter.arrredondarNumero((ipc.valorIpi().get() * percentualTitulo) / 100, 2));
            tpc.setValorBCCsll(ToolFormatter.arrredondarNumero((ipc.valorBCCsll().get() * percentualTitulo) / 100, 2));
            tpc.setValorBCLei10833(ToolFormatter.arrredondarNumero((ipc.valorBCLei10833().get() * percentualTitulo) / 100, 2));
            tpc.setValorCsll(ToolFormatter.arrredondarNumero((ipc.valorCsll().get() * percentualTitulo) / 100, 2));
            tpc.setValorLei10833(ToolFormatter.arrredondarNumero((ipc.valorLei10833().get() * percentualTitulo) / 100, 2));

            // Links the entry back to its titulo before adding it, so both sides of the relation
            // are set.
            tpc.setTitulo(titulo);
            titulo.getTituloPisCofins().add(tpc);
        }
    }


    /**
     * Grouping key (cfop, incidencia, ncm, modelo and the two rates) plus running sums.
     * AtomicDouble lets the sums grow while the record's component references stay fixed.
     */
    record Totais(Cfop cfop,
                  IncidenciaPisCofins incidenciaPisCofins,
                  Ncm ncm,
                  ModeloDocFiscal modeloDocFiscal,
                  AtomicDouble valorBCPis,
                  AtomicDouble valorBCCofins,
                  AtomicDouble aliquotaPis,
                  AtomicDouble aliquotaCofins,
                  AtomicDouble valorPis,
                  AtomicDouble valorCofins,
                  AtomicDouble valorIpi,
                  AtomicDouble valorIcmsST,
                  AtomicDouble valorIcms,
                  AtomicDouble valorBCCsll,
                  AtomicDouble valorLei10833,
                  AtomicDouble valorBCLei10833,
                  AtomicDouble valorCsll,
                  AtomicDouble valorProduto) {
    }

}
