/*
 * Holds an accounting options set and builds defaults for it: a blank group-level set and a
 * per-company entry bound to a result center. The per-company default takes the company's first
 * result center from the service. When there is none, it saves a new default center built by
 * HelperCentroResultado, so calling it can write to storage. getItens turns the held set's option
 * entries into generic key/value items and reads the set given to build, so build must come first.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescontabeis;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.OpcoesContabeisOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.centroresultado.HelperCentroResultado;
import com.fenrevio.basementorservice.service.impl.centroresultadocontfin.ServiceCentroResultadoContFinImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesContabeis implements AbstractHelper<OpcoesContabeis> {

    /**
     * Both collaborators come in through the constructor and are used only by the per-company
     * default.
     */
    final ServiceCentroResultadoContFinImpl serviceCentroResultadoContFinImpl;
    final HelperCentroResultado helperCentroResultado;

    private OpcoesContabeis opcoes;

    public HelperOpcoesContabeis(ServiceCentroResultadoContFinImpl serviceCentroResultadoContFinImpl, HelperCentroResultado helperCentroResultado) {
        this.serviceCentroResultadoContFinImpl = serviceCentroResultadoContFinImpl;
        this.helperCentroResultado = helperCentroResultado;
    }

    @Override
    public HelperOpcoesContabeis build(OpcoesContabeis opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesContabeis get() {
        return opcoes;
    }

    /**
     * Returns a new, unsaved group-level set stamped with the current time and no option entries.
     */
    public OpcoesContabeis getOpcoesDefault(GrupoEmpresa grupoEmpresa) {
        OpcoesContabeis opcoesDefault = new OpcoesContabeis();
        opcoesDefault.setGrupoEmpresa(grupoEmpresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    /**
     * Links the new entry both to the company and to the parent set. Only the result center may be
     * saved here; the entry itself is returned unsaved.
     */
    public OpcoesContabeisEmp getOpcoesDefault(Empresa empresa, OpcoesContabeis opcoesContabeis) {
        OpcoesContabeisEmp w = new OpcoesContabeisEmp();
        w.setEmpresa(empresa);
        w.setOpcoesContabeis(opcoesContabeis);

        List<CentroResultadoContFin> crs = serviceCentroResultadoContFinImpl.getCentroResultadorPorEmpresa(empresa);
        CentroResultadoContFin cr = null;
        // When there are several centers, the first one returned wins. An empty or missing list,
        // or a null first element, falls through to the saved default below.
        if (TMethods.isWithData(crs)) {
            cr = crs.get(0);
        }
        if (cr == null) {
            // Keeps the object returned by saveOrUpdate rather than the one passed to it.
            cr = serviceCentroResultadoContFinImpl.saveOrUpdate(helperCentroResultado.getDefault(empresa));
        }
        w.setCentroResultadoContFin(cr);

        return w;
    }

    /**
     * Returns an empty list when nothing was built or the set has no entries. Otherwise it returns
     * one view per entry, in order, each reading the entry's getters on every call. Each entry's
     * code becomes the key.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesContabeisOp())) {

            for (OpcoesContabeisOp opManEquipOp : opcoes.getOpcoesContabeisOp()) {
                ModelOpDinamicasInterface option = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opManEquipOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opManEquipOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opManEquipOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opManEquipOp.getIdentificador();
                    }
                };
                options.add(option);
            }
        }

        return options;
    }
}
