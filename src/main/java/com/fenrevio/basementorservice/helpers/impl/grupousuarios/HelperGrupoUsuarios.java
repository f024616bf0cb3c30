/*
 * Exposes the options configured on a user group as a list of ModelOpDinamicasInterface entries.
 * build stores the group in the helper's field and returns this same helper, so getItens always
 * reads the group from the last build call.
 */
package com.fenrevio.basementorservice.helpers.impl.grupousuarios;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperGrupoUsuarios implements AbstractHelper<Grupo> {

    private Grupo grupo;

    @Override
    public HelperGrupoUsuarios build(Grupo object) {
        this.grupo = object;
        return this;
    }

    @Override
    public Grupo get() {
        return grupo;
    }

    /**
     * Returns an empty list when no group is set, the group has no configuration, or isWithData
     * reports no options. Otherwise it returns one entry per GrupoOp, in the order the
     * configuration returns them.
     */
    public List<ModelOpDinamicasInterface> getItens(){
        List<ModelOpDinamicasInterface> options = new LinkedList<ModelOpDinamicasInterface>();
        if (TMethods.isNotNull(grupo)) {

            if (TMethods.isNotNull(grupo.getGrupoUsuarioConfiguracoes()) && TMethods.isWithData(grupo.getGrupoUsuarioConfiguracoes().getOpcoesGrupo())) {
                for (GrupoOp option : grupo.getGrupoUsuarioConfiguracoes().getOpcoesGrupo()) {
                    // Each entry reads through to its GrupoOp on every call, so it reflects later
                    // changes to that option. The key is the option's codigo.
                    ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                        @Override
                        public String getValor() {
                            return option.getValor();
                        }

                        @Override
                        public String getChave() {
                            return option.getCodigo();
                        }

                        @Override
                        public String getObservacao() {
                            return option.getObservacao();
                        }

                        @Override
                        public Long getIdentificador() {
                            return option.getIdentificador();
                        }
                    };
                    options.add(item);
                }
            }
        }
        return options;
    }

}
