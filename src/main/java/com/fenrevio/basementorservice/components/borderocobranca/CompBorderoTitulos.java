/*
 * Builds a collection bordero that moves a set of titulos from an origin carteira to a destination
 * carteira, and resets the carteira of titulos when a bordero is to be deleted. Each public method
 * first runs its own validation, which throws ExceptionInvalidDataRuntime with a fixed code before
 * anything is changed. It then changes the passed titulos in place. criarBordero links the
 * bordero, its items and the titulos to each other, so the caller gets one connected graph; the
 * delete helpers only rewrite each titulo's carteira and return the same objects they were given.
 */
package com.fenrevio.basementorservice.components.borderocobranca;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemBorderoCobranca;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompBorderoTitulos {

    /**
     * Returns a new bordero whose carteiraCobranca is the destination and whose carteiraOrigem is
     * the source, with both the bordero date and the registration date set to the current time.
     */
    public BorderoTitulos criarBordero(
            final CarteiraCobranca carteiraOrigem,
            final CarteiraCobranca carteiraDestino,
            final Empresa empresa,
            final List<Titulo> listTitulos
    ) {
        validaDadosCreateBordero(carteiraOrigem, carteiraDestino, empresa, listTitulos);
        final BorderoTitulos b = new BorderoTitulos();
        b.setCarteiraCobranca(carteiraDestino);
        b.setCarteiraOrigem(carteiraOrigem);
        b.setDataBordero(new Date());
        b.setDataCadastro(new Date());
        b.setEmpresa(empresa);
        // Must run after setCarteiraCobranca, because createItensBordero copies the bordero's
        // carteira onto every titulo; called earlier, it would copy whatever the new bordero held
        // before the destination was set.
        b.setItemBorderoCobranca(createItensBordero(listTitulos, b));
        return b;
    }

    /**
     * Creates one item per titulo in list order, linked both ways: the item holds the titulo and
     * the bordero. Each titulo's carteira is overwritten with the bordero's destination, so the
     * caller's titulos are changed as a side effect.
     */
    private List<ItemBorderoCobranca> createItensBordero(final List<Titulo> listTitulos, final BorderoTitulos borderoTitulos) {
        final List<ItemBorderoCobranca> listItens = new ArrayList<>();
        for (Titulo t : listTitulos) {
            ItemBorderoCobranca item = new ItemBorderoCobranca();
            t.setCarteiraCobranca(borderoTitulos.getCarteiraCobranca());
            item.setTitulo(t);
            item.setBorderoCobranca(borderoTitulos);
            listItens.add(item);
        }
        return listItens;
    }

    /**
     * Points every given titulo at the supplied carteira and returns the same list; throws code
     * .005 for a null carteira and .004 when the list fails isWithData.
     */
    public List<Titulo> atualizarCartTituloBeforeDeleteBordero(final List<Titulo> listTitulos, final CarteiraCobranca carteira) {
        validaDadosDeleteBordero(listTitulos, carteira);
        listTitulos.forEach(t -> t.setCarteiraCobranca(carteira));
        return listTitulos;
    }

    /**
     * Same reset driven by a bordero: each item's titulo gets the supplied carteira. Only the
     * bordero (.006) and the carteira (.005) are checked here, not the item list.
     */
    public BorderoTitulos atualizarCartTituloBeforeDeleteBordero(final BorderoTitulos bordero, final CarteiraCobranca carteira) {
        validaDadosDeleteBordero(bordero, carteira);
        bordero.getItemBorderoCobranca().forEach(item -> {
            item.getTitulo().setCarteiraCobranca(carteira);
        });
        return bordero;
    }

    private void validaDadosCreateBordero(
            final CarteiraCobranca carteiraOrigem,
            final CarteiraCobranca carteiraDestino,
            final Empresa empresa,
            final List<Titulo> listTitulos
    ) {
        // The checks run in this order, so when several inputs are missing only the first failure
        // is reported: .001 origin, .002 destination, .003 empresa, .004 titulos.
        if (ToolMethods.isEquals(carteiraOrigem, null)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.001"));
        }
        if (ToolMethods.isEquals(carteiraDestino, null)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.002"));
        }
        if (ToolMethods.isEquals(empresa, null)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.003"));
        }
        if (!ToolMethods.isWithData(listTitulos)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.004"));
        }
    }

    private void validaDadosDeleteBordero(final List<Titulo> listTitulos, final CarteiraCobranca carteira) {
        if (ToolMethods.isEquals(carteira, null)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.005"));
        }
        if (!ToolMethods.isWithData(listTitulos)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.004"));
        }
    }

    private void validaDadosDeleteBordero(final BorderoTitulos borderoTitulos, final CarteiraCobranca carteira) {
        if (ToolMethods.isEquals(borderoTitulos, null)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.006"));
        }
        if (ToolMethods.isEquals(carteira, null)) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("V.ERP.1212.005"));
        }
    }

}
