/*
 * Exposes an EmpresaRh's option records as ModelOpDinamicasInterface items. build stores the
 * company, get returns it, and getItens wraps each EmpresaRhOpcoesOp in a view. The stored company
 * is instance state, shared by every caller that uses this instance.
 */
package com.fenrevio.basementorservice.helpers.impl.empresarh;

import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EmpresaRhOpcoesOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperEmpresaRh implements AbstractHelper<EmpresaRh> {

    private EmpresaRh empresaRh;

    @Override
    public EmpresaRh get() {
        return empresaRh;
    }

    @Override
    public HelperEmpresaRh build(EmpresaRh empresaRh) {
        this.empresaRh = empresaRh;
        return this;
    }

    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        // An unset company, or an options collection without data, gives an empty list rather than
        // null.
        if (TMethods.isNotNull(empresaRh) && TMethods.isWithData(empresaRh.getOpcoesEmpresaRh())) {
            for (EmpresaRhOpcoesOp opcoesOp : empresaRh.getOpcoesEmpresaRh()) {
                // Each wrapper reads from its option on every call instead of copying values, so
                // later changes to the option show through; chave maps to codigo.
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {

                    @Override
                    public String getValor() {
                        return opcoesOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesOp.getIdentificador();
                    }


                };
                options.add(item);
            }
        }
        return options;
    }
}
