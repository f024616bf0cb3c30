/*
 * Prepares an Rps for persistence, running a fixed sequence of steps on the same mutable object.
 * beforeSaveEntity links child collections back to the Rps, sets tax descriptions, creates titles,
 * computes fiscal values, applies a dynamic observation and prepares each title. It then either
 * posts accounting entries or, when the status is cancelled, strips the Rps of its titles,
 * boletos, orders, representatives and accounting batch. The listed checked exceptions are logged
 * and rethrown as ExceptionRuntimeBase.
 */
package com.fenrevio.basementorservice.service.impl.rps;

import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementor.model.vo.RepresentanteContratoComissao;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.calculovalores.rps.CompCalcularValoresFiscaisRps;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosRps;
import com.fenrevio.basementorservice.helpers.impl.rps.HelperRPS;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.representantecontratocomissao.ServiceRepresentanteContratoComissaoImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;

public class AuxBeforeSaveRps extends BaseMethods {

    private final ServiceTituloImpl serviceTitulo;
    private final ServiceRpsImpl serviceRps;
    private final ServiceBoletoTituloImpl serviceBoletoTitulo;
    private final ServiceRepresentanteContratoComissaoImpl serviceRepresentanteContratoComissao;

    private final HelperRPS helperRps;
    private final CompTitulosRps compTitulosRps;
    private final CompCalcularValoresFiscaisRps compCalcValoresFiscaisRps;
    private final CompOBSDinamica compOBSDinamica;
    private final CompLancamentosRpsNFSe compLancamentosRpsNFSe;

    public AuxBeforeSaveRps(ServiceTituloImpl serviceTitulo, ServiceRpsImpl serviceRps, ServiceBoletoTituloImpl serviceBoletoTitulo, ServiceRepresentanteContratoComissaoImpl serviceRepresentanteContratoComissao, HelperRPS helperRps, CompTitulosRps compTitulosRps,
                            CompCalcularValoresFiscaisRps compCalcValoresFiscaisRps, CompOBSDinamica compOBSDinamica, CompLancamentosRpsNFSe compLancamentosRpsNFSe) {
        this.serviceTitulo = serviceTitulo;
        this.serviceRps = serviceRps;
        this.serviceBoletoTitulo = serviceBoletoTitulo;
        this.serviceRepresentanteContratoComissao = serviceRepresentanteContratoComissao;
        this.helperRps = helperRps;
        this.compTitulosRps = compTitulosRps;
        this.compCalcValoresFiscaisRps = compCalcValoresFiscaisRps;
        this.compOBSDinamica = compOBSDinamica;
        this.compLancamentosRpsNFSe = compLancamentosRpsNFSe;
    }

    /**
     * A null status, or any status other than cancelled, goes to accounting posting. The same
     * instance is returned after being changed in place.
     */
    private Rps contabilizar(Rps rps) throws ExceptionInvalidData, ExceptionBase {
        if (isNotNull(rps.getStatus()) && isEquals(rps.getStatus(), EnumConstStatusRPS.RPS_CANCELADO.getValue())) {
            cancelarRps(rps);
        } else {
            compLancamentosRpsNFSe.contabilizar(rps);
        }
        return rps;
    }

    /**
     * Does nothing unless the status equals the cancelled value, so callers may invoke it on any
     * Rps.
     */
    public void cancelarRps(Rps rps) {
        if (isNotNull(rps.getStatus()) && isEquals(rps.getStatus(), EnumConstStatusRPS.RPS_CANCELADO.getValue())) {
            if (isWithData(rps.getTitulos())) {
                for (Titulo t : rps.getTitulos()) {
                    // Each title's boleto list is iterated without a data check, so every title
                    // here needs a non-null boleto collection.
                    for (BoletoTitulo b : t.getBoletoTitulo()) {
                        serviceBoletoTitulo.desvincularBoleto(b);
                    }
                }
            }
            if (isWithData(rps.getItemPedidoRps())) {
                serviceRps.cancelarPedidoRps(rps);
            }
            // Boletos are unlinked above before the titles are cleared, because clearing drops the
            // only references to them. This clear and the transport clear run without a data
            // check, so both lists must be non-null.
            rps.getTitulos().clear();
            rps.setApuracaoContratoLocacao(null);
            rps.getPreRpsTransporte().clear();
            desvincularRepresentante(rps);
            if (isNotNull(rps.getLoteContabil())) {
                serviceRps.desvinculaLoteRps(rps);
            }
        }
    }

    /**
     * Order matters: back-references are set first so that later steps see children tied to this
     * Rps. Titles are created before the loop that links and prepares them. Accounting or
     * cancellation runs last, on the final state. Other ExceptionBase subtypes propagate without
     * being wrapped.
     */
    public Rps beforeSaveEntity(Rps rps) throws ExceptionBase {
        try {
            mappedBeforeSave(rps);
            helperRps.build(rps).setDescricaoTributos();
            compTitulosRps.criarTitulos(rps);
            compCalcValoresFiscaisRps.calcular(rps);
            buildObsRps(rps);
            // Title creation may leave no titles, so the check avoids iterating an empty or null
            // list.
            if (isWithData(rps.getTitulos())) {
                rps.getTitulos().forEach(i -> {
                    i.setRps(rps);
                    serviceTitulo.beforeSave(i);
                });
            }
            contabilizar(rps);
            return rps;
        } catch (ExceptionTitulo | ExceptionValidacaoDados | ExceptionInvalidData | ExceptionImpostoPisCofins | ExceptionReflection e) {
            logError(e);
            throw new ExceptionRuntimeBase(e);
        }
    }

    /**
     * Sets the owning Rps on each element of five child collections, skipping any that are null or
     * empty. Representatives use setRPS rather than setRps.
     */
    private void mappedBeforeSave(Rps rps) {
        if (isWithData(rps.getItensRps())) {
            rps.getItensRps().forEach(i -> i.setRps(rps));
        }
        if (isWithData(rps.getPedidos())) {
            rps.getPedidos().forEach(i -> i.setRps(rps));
        }
        if (isWithData(rps.getPreRpsTransporte())) {
            rps.getPreRpsTransporte().forEach(i -> i.setRps(rps));
        }
        if (isWithData(rps.getRepresentantes())) {
            rps.getRepresentantes().forEach(i -> i.setRPS(rps));
        }
        if (isWithData(rps.getItemPedidoRps())) {
            rps.getItemPedidoRps().forEach(i -> i.setRps(rps));
        }
    }

    /**
     * Uses the Rps's own dynamic observation, falling back to the model's when the Rps has none.
     * When the Rps already has one, inf is that same object, so the comparison matches and nothing
     * is rebuilt. For example, a null observation with a model observation X sets X and builds the
     * text. An existing observation Y leaves the text untouched.
     */
    private void buildObsRps(Rps rps) throws ExceptionReflection, ExceptionInvalidData {
        ObjectObsDinamica inf = rps.getObsDinamica();
        ModeloRPS mod = rps.getModeloRps();
        if (TMethods.isNull(inf) && TMethods.isNotNull(mod)) {
            inf = mod.getObservacaoDinamica();
        }
        if (TMethods.isNotNull(inf) && !TMethods.isEquals(rps.getObsDinamica(), inf)) {
            rps.setObsDinamica(inf);
            rps.setObservacao(compOBSDinamica.build(rps, rps.getObsDinamica().getObservacao(), rps.getObsDinamica().getCondicaoAplicacao(), null));
        }
    }

    /**
     * Detaches every representative from the Rps. Those without a rental contract are deleted,
     * while those with one are kept and updated with the cleared link. The save and delete calls
     * run even when both lists are empty.
     */
    private void desvincularRepresentante(Rps r) {
        List<RepresentanteContratoComissao> toDelete = new ArrayList<>();
        List<RepresentanteContratoComissao> toUpdate = new ArrayList<>();
        if (isWithData(r.getRepresentantes())) {
            for (RepresentanteContratoComissao representante : r.getRepresentantes()) {
                representante.setRPS(null);
                if (isNull(representante.getContratoLocacao())) {
                    toDelete.add(representante);
                } else {
                    toUpdate.add(representante);
                }
            }
            // A new empty list replaces the old one instead of clearing it, so the toDelete and
            // toUpdate lists keep their elements.
            r.setRepresentantes(new ArrayList<>());
        }
        serviceRepresentanteContratoComissao.saveOrUpdate(toUpdate);
        serviceRepresentanteContratoComissao.deleteCollection(toDelete);
    }
}
