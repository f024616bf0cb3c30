/*
 * Service for the tax options of a company group. It finds the OpcoesImpostos by group and, before
 * each save, wires every nested child collection back to its owner. Several helpers turn selected
 * ids into unsaved child rows and then into DTOs. Other methods build the dynamic-options view and
 * add rows for group companies not yet present. Collaborating services fetch the accounts,
 * dynamic-table items, people and group companies that these rows wrap.
 */
package com.fenrevio.basementorservice.service.impl.opcoesimpostos;

import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOp;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpSections;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumOpcoesImpostosTipoSaldo;
import com.fenrevio.basementor.model.vo.ComponentesPatrimonioLiquido;
import com.fenrevio.basementor.model.vo.ContasPisCofinsSpedCont;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FatosContabeis;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcf;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcfPlanoConta;
import com.fenrevio.basementor.model.vo.LancamentosRegistrosEcfSecfTabelaDinamica;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmpOP;
import com.fenrevio.basementor.model.vo.OpcoesImpostosOP;
import com.fenrevio.basementor.model.vo.OpcoesImpostosSocPart;
import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.PcSpedPisCofins;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SecfTabelaDinamica;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesImpostosImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.secftabeladinamica.ServiceSecfTabelaDinamicaImpl;
import com.fenrevio.touchvomodel.vo.opcoesimpostos.web.DTOOpcoesImpostos;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesImpostosImpl extends ServiceGenericEntityImpl<OpcoesImpostos, Long, DaoOpcoesImpostosImpl> {

    /**
     * All collaborators are constructor-injected and final; each getter below uses one of them to
     * fetch the entities it wraps.
     */
    final ServicePlanoContaImpl servicePlanoConta;
    final ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamicaImpl;
    final ServicePessoaImpl servicePessoaImpl;
    final HelperOpcoesImpostos helperOpcoesImpostos;
    final ServiceGrupoEmpresaImpl serviceGrupoEmpresa;

    public ServiceOpcoesImpostosImpl(
            ServicePlanoContaImpl servicePlanoConta,
            ServiceSecfTabelaDinamicaImpl serviceSecfTabelaDinamicaImpl,
            ServicePessoaImpl servicePessoaImpl,
            HelperOpcoesImpostos helperOpcoesImpostos,
            ServiceGrupoEmpresaImpl serviceGrupoEmpresa,
            DaoOpcoesImpostosImpl genericDao) {
        super(genericDao);
        this.servicePlanoConta = servicePlanoConta;
        this.serviceSecfTabelaDinamicaImpl = serviceSecfTabelaDinamicaImpl;
        this.servicePessoaImpl = servicePessoaImpl;
        this.helperOpcoesImpostos = helperOpcoesImpostos;
        this.serviceGrupoEmpresa = serviceGrupoEmpresa;
    }

    public OpcoesImpostos findByGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        // A null group yields null instead of a failed call on getIdentificador.
        if (grupoEmpresa == null) {
            return null;
        }
        return findByGrupoEmpresa(grupoEmpresa.getIdentificador());
    }

    public OpcoesImpostos findByGrupoEmpresa(Long idGrupoEmpresa) {
        return getDao().getByIdGrupoEmpresa(idGrupoEmpresa);
    }

    // Links every child collection back to its parent before persisting
    @Override
    public OpcoesImpostos beforeSave(OpcoesImpostos aux) {
        // Each child collection iterated here must be non-null, though an empty one is fine;
        // getParametrizacaoEcd is the only child checked for null.
        for (ContasPisCofinsSpedCont vo : aux.getContasPisCofinsSpedCont()) {
            vo.setOpcoesImpostos(aux);
            // Two levels deep: each account row's PcSpedPisCofins entries point at that row, and
            // the row points at aux.
            for (PcSpedPisCofins vo1 : vo.getPcSpedPisCofins()) {
                vo1.setSpedContribuicaoPlanoConta(vo);
            }
        }
        // Each company row's OpcoesImpostosEmpOP entries are linked to that company row, one level
        // below aux.
        for (OpcoesImpostosEmp vo : aux.getOpcoesImpostosEmpresas()) {
            vo.setOpcoesImpostos(aux);
            for (OpcoesImpostosEmpOP op : vo.getOpcoesImpostosEmpOP()) {
                op.setOpcoesImpostosEmp(vo);
            }
        }
        for (OpcoesImpostosSocPart vo : aux.getSociedadesContaParticipacao()) {
            vo.setOpcoesImpostos(aux);
        }

        // The ECD parametrization is a single optional child, so it is linked only when present.
        if (aux.getParametrizacaoEcd() != null) {
            aux.getParametrizacaoEcd().setOpcoesImpostos(aux);
        }

        // Each ECF parametrization owns five launch lists, one per register. Every launch gets the
        // parent setter matching its list, and then its own children are linked.
        for (ParametrizacaoEcf parametrizacaoEcf : aux.getParametrizacaoECF()) {
            parametrizacaoEcf.setOpcoesImpostos(aux);
            for (LancamentosRegistrosEcf i : parametrizacaoEcf.getLancamentosRegistroEcfL210()) {
                i.setParametrizacaoL210(parametrizacaoEcf);
                beforeSaveLancamentosRegistrosEcf(i);
            }
            for (LancamentosRegistrosEcf i : parametrizacaoEcf.getLancamentosRegistroEcfM300()) {
                i.setParametrizacaoM300(parametrizacaoEcf);
                beforeSaveLancamentosRegistrosEcf(i);
            }
            for (LancamentosRegistrosEcf i : parametrizacaoEcf.getLancamentosRegistroEcfM350()) {
                i.setParametrizacaoM350(parametrizacaoEcf);
                beforeSaveLancamentosRegistrosEcf(i);
            }
            for (LancamentosRegistrosEcf i : parametrizacaoEcf.getLancamentosRegistroEcfN630()) {
                i.setParametrizacaoN630(parametrizacaoEcf);
                beforeSaveLancamentosRegistrosEcf(i);
            }
            for (LancamentosRegistrosEcf i : parametrizacaoEcf.getLancamentosRegistroEcfN670()) {
                i.setParametrizacaoN670(parametrizacaoEcf);
                beforeSaveLancamentosRegistrosEcf(i);
            }
        }

        // A second pass over the ECD parametrization links its equity components and, under each
        // component, the accounting facts.
        if (isNotNull(aux.getParametrizacaoEcd())) {
            for (ComponentesPatrimonioLiquido cpp : aux.getParametrizacaoEcd().getComponentesPatrimonioLiquido()) {
                cpp.setParametrizacaoEcd(aux.getParametrizacaoEcd());
                for (FatosContabeis fatosContabei : cpp.getFatosContabeis()) {
                    fatosContabei.setComponentesPatrimonioLiquido(cpp);
                }
            }
        }

        for (OpcoesImpostosOP op : aux.getOpcoesImpostosOP()) {
            op.setOpcoesImpostos(aux);
        }
        // Delegates to the inherited beforeSave only after all back-references are set, so it sees
        // a fully wired graph.
        return super.beforeSave(aux);
    }

    /**
     * Links both child lists of one ECF launch, its account rows and its Part B items, back to
     * that launch; both lists must be non-null.
     */
    private void beforeSaveLancamentosRegistrosEcf(LancamentosRegistrosEcf i) {
        for (LancamentosRegistrosEcfPlanoConta pc : i.getPlanoConta()) {
            pc.setLancamentosRegistrosEcf(i);
        }
        for (LancamentosRegistrosEcfSecfTabelaDinamica td : i.getItemParteB()) {
            td.setLancamentosRegistrosEcf(i);
        }
    }

    public List<DTOOpcoesImpostos.DTOFatosContabeis> getFatosContabeis(Long[] identificadores) {
        // The rows follow the order the account service returns. Each new FatosContabeis exists
        // only to be converted and is never saved here.
        List<PlanoConta> planos = servicePlanoConta.gets(identificadores);
        List<DTOOpcoesImpostos.DTOFatosContabeis> ret = new LinkedList<>();
        for (PlanoConta plano : planos) {
            FatosContabeis f = new FatosContabeis();
            f.setPlanoConta(plano);
            ret.add(this.buildToDTOGeneric(f, DTOOpcoesImpostos.DTOFatosContabeis.class));
        }
        return ret;
    }

    /**
     * Same pattern as getFatosContabeis, wrapping each account in an unsaved PcSpedPisCofins.
     */
    public List<DTOOpcoesImpostos.DTOPcSpedPisCofins> getPcSpedPisCofins(Long[] identificadores) {
        List<PlanoConta> planos = servicePlanoConta.gets(identificadores);
        List<DTOOpcoesImpostos.DTOPcSpedPisCofins> ret = new LinkedList<>();
        for (PlanoConta plano : planos) {
            PcSpedPisCofins f = new PcSpedPisCofins();
            f.setPlanoConta(plano);
            ret.add(this.buildToDTOGeneric(f, DTOOpcoesImpostos.DTOPcSpedPisCofins.class));
        }
        return ret;
    }

    public List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcf> getLancamentosRegistrosEcf(Long[] identificadores) {
        // Ids refer to dynamic-table items here, not accounts; each item becomes the launch's
        // item.
        List<SecfTabelaDinamica> listSecfTabelaDinamica = serviceSecfTabelaDinamicaImpl.gets(identificadores);
        List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcf> ret = new LinkedList<>();
        for (SecfTabelaDinamica plano : listSecfTabelaDinamica) {
            LancamentosRegistrosEcf f = new LancamentosRegistrosEcf();
            f.setItemTabelaDinamica(plano);
            ret.add(this.buildToDTOGeneric(f, DTOOpcoesImpostos.DTOLancamentosRegistrosEcf.class));
        }
        return ret;
    }

    public List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcfSecfTabelaDinamica> getLancamentosRegistrosEcfSecfTabelaDinamica(Long[] identificadores) {
        // Same ids as getLancamentosRegistrosEcf, but each item is wrapped as a Part B entry
        // rather than as a launch.
        List<SecfTabelaDinamica> listSecfTabelaDinamica = serviceSecfTabelaDinamicaImpl.gets(identificadores);
        List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcfSecfTabelaDinamica> ret = new LinkedList<>();
        for (SecfTabelaDinamica plano : listSecfTabelaDinamica) {
            LancamentosRegistrosEcfSecfTabelaDinamica f = new LancamentosRegistrosEcfSecfTabelaDinamica();
            f.setSecfTabelaDinamica(plano);
            ret.add(this.buildToDTOGeneric(f, DTOOpcoesImpostos.DTOLancamentosRegistrosEcfSecfTabelaDinamica.class));
        }
        return ret;
    }

    public List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcfPlanoConta> getPlanoContaLancamentosRegistrosEcf(Long[] identificadores) {
        List<PlanoConta> planos = servicePlanoConta.gets(identificadores);
        List<DTOOpcoesImpostos.DTOLancamentosRegistrosEcfPlanoConta> ret = new LinkedList<>();
        for (PlanoConta plano : planos) {
            LancamentosRegistrosEcfPlanoConta f = new LancamentosRegistrosEcfPlanoConta();
            f.setPlanoConta(plano);
            // New account rows default to the final-balance type; for example, ids {5, 9} give two
            // DTOs, both with that saldo type.
            f.setTipoSaldo(EnumOpcoesImpostosTipoSaldo.TIPO_SALDO_SALDO_FINAL.getEnumId());
            ret.add(this.buildToDTOGeneric(f, DTOOpcoesImpostos.DTOLancamentosRegistrosEcfPlanoConta.class));
        }
        return ret;
    }

    public List<DTOOpcoesImpostos.DTOOpcoesImpostosSocPart> getPessoasContaParticipacao(Long[] identificadores) {
        // Each person found becomes an unsaved participation-account row for the UI to attach.
        List<Pessoa> planos = servicePessoaImpl.gets(identificadores);
        List<DTOOpcoesImpostos.DTOOpcoesImpostosSocPart> ret = new LinkedList<>();
        for (Pessoa plano : planos) {
            OpcoesImpostosSocPart f = new OpcoesImpostosSocPart();
            f.setPessoa(plano);
            ret.add(this.buildToDTOGeneric(f, DTOOpcoesImpostos.DTOOpcoesImpostosSocPart.class));
        }
        return ret;
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Loaded by primary key; the group-level helper build supplies the items, sent with every
        // group-level section and option constant.
        OpcoesImpostos op = get(idOpcoes);
        return CompOpcoes.getAllOptions(
                helperOpcoesImpostos.build(op).getItens(),
                EnumConstOpImpostosOpSections.values(),
                EnumConstOpImpostosOp.values()
        );
    }

    public List<OpcoesImpostosEmp> getOpcoesImpostosEmpresasGrupo(GrupoEmpresa grupo) {
        // A null group gives an empty list. The rows built here carry only the company and are not
        // attached to any OpcoesImpostos.
        List<OpcoesImpostosEmp> result = new LinkedList<>();
        if (isNotNull(grupo)) {
            List<Empresa> empresasGrupo = serviceGrupoEmpresa.getEmpresasGrupo(grupo);
            for (Empresa empresa : empresasGrupo) {
                OpcoesImpostosEmp vo = new OpcoesImpostosEmp();
                vo.setEmpresa(empresa);
                result.add(vo);
            }
        }
        return result;
    }

    public OpcoesImpostos adicionaNovasEmpresasOpcoesImp(Long idOpcoesImpostos) throws ExceptionObjNotFound {
        // getOrThrow raises ExceptionObjNotFound for an unknown id. Rows are added in memory, and
        // this method calls no save itself.
        OpcoesImpostos vo = this.getOrThrow(idOpcoesImpostos);
        adicionaNovasEmpresasOpcoesImp(vo);
        return vo;
    }

    // Adds an entry for each company of the group that is not yet in the options
    public void adicionaNovasEmpresasOpcoesImp(OpcoesImpostos opImp) {
        if (isNotNull(opImp)) {
            // The group comes from the options entity itself, so only companies of that group are
            // considered.
            List<Empresa> empresasGrupo = serviceGrupoEmpresa.getEmpresasGrupo(opImp.getGrupoEmpresa());
            if (isWithData(empresasGrupo)) {
                for (Empresa empresa : empresasGrupo) {
                    // A linear scan of the existing rows for each company, matched with isEquals
                    // on the company. The row just added is seen on later passes, so a company
                    // listed twice in the group gets only one row.
                    Optional<OpcoesImpostosEmp> opt = opImp.getOpcoesImpostosEmpresas().stream().filter(i -> isEquals(i.getEmpresa(), empresa)).findFirst();
                    // Example: group companies A, B, C with an existing row for B. A and C are
                    // appended in that order, and B's row is left untouched.
                    if (!opt.isPresent()) {
                        OpcoesImpostosEmp vo = new OpcoesImpostosEmp();
                        vo.setEmpresa(empresa);
                        opImp.getOpcoesImpostosEmpresas().add(vo);
                    }
                }
            }
        }
    }

}
