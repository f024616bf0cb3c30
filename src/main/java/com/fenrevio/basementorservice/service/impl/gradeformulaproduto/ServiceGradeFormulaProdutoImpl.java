/*
 * Spring service for product formulation grades (GradeFormulaProduto) that forwards most queries
 * unchanged to its DAO and adds its own rules on the save path and when a formulation is created.
 * beforeSave hands off to beforeSaveEntity, which rejects a second main formulation or a repeated
 * revision for the same grade/color, then links every child collection back to the entity,
 * computes item volume and numbers substitute items. The save overload for
 * AlteracaoFormulacaoProduto and inativarFormulacoesDifRevisao both change a formulation and
 * persist it through saveOrUpdate. criarGradeFormulaProduto reads the company's PCP options to
 * choose between building a production routing, returning the main formulation, or returning null.
 */
package com.fenrevio.basementorservice.service.impl.gradeformulaproduto;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.AlteracaoFormulacaoProduto;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProdutoSubstituto;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidStateRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.dao.impl.DaoGradeFormulaProdutoImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.opcoespcp.ServiceOpcoesPCPImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeFormulaProduto;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeFormulaProdutoImpl extends ServiceGenericEntityImpl<GradeFormulaProduto, Long, DaoGradeFormulaProdutoImpl>
        implements ServiceGradeFormulaProduto {

    /**
     * Constructor injection; within this class the four collaborator fields are assigned only
     * here.
     */
    @Autowired
    public ServiceGradeFormulaProdutoImpl(DaoGradeFormulaProdutoImpl genericDao,
                                          SCompGradeFormulaProduto sCompGradeFormulaProduto,
                                          ServiceOpcoesPCPImpl serviceOpcoesPCP,
                                          ServiceEmpresaImpl serviceEmpresa,
                                          HelperOpcoesPCP helperOpcoesPCP) {
        super(genericDao);
        this.sCompGradeFormulaProduto = sCompGradeFormulaProduto;
        this.serviceOpcoesPCP = serviceOpcoesPCP;
        this.serviceEmpresa = serviceEmpresa;
        this.helperOpcoesPCP = helperOpcoesPCP;
    }

    /**
     * Collaborators read only by criarGradeFormulaProduto.
     */
    SCompGradeFormulaProduto sCompGradeFormulaProduto;
    ServiceOpcoesPCPImpl serviceOpcoesPCP;
    ServiceEmpresaImpl serviceEmpresa;
    HelperOpcoesPCP helperOpcoesPCP;

    @Override
    public List<VOEngenhariaProdutos> getFormulacoesByGrupoProdutosEngProd(
            Long idInicial, Long idFinal, EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie, Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie, Long idFinalSubEspecie, EnumConstantsMentorSimNao somenteFormAtivas) {
        // Pass-through: the group range, the species and subspecies ranges with their on/off
        // flags, and the active-only flag reach the DAO unchanged, so all filtering happens there.
        return getGenericDao().getFormulacoesByGrupoProdutosEngProd(idInicial, idFinal, filtraEspecie, idInicialEspecie,
                idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie, somenteFormAtivas);
    }

    @Override
    public List<VOEngenhariaProdutos> getFormulacoesEngProd(
            Long idInicial, Long idFinal, EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie, Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie, Long idFinalSubEspecie, EnumConstantsMentorSimNao somenteFormAtivas) {
        return getGenericDao().getFormulacoesEngProd(idInicial, idFinal, filtraEspecie, idInicialEspecie,
                idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie, somenteFormAtivas);
    }

    @Override
    public List<VOEngenhariaProdutos> getFormulacoesByProdutoEngProd(Long idInicial, Long idFinal, EnumConstantsMentorSimNao filtraEspecie,
                                                                     Long idInicialEspecie, Long idFinalEspecie,
                                                                     EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie,
                                                                     Long idFinalSubEspecie, EnumConstantsMentorSimNao somenteFormAtivas) {
        return getGenericDao().getFormulacoesByProdutoEngProd(idInicial, idFinal, filtraEspecie, idInicialEspecie,
                idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie, somenteFormAtivas);
    }

    @Override
    public List<VOEngenhariaProdutos> getItensFormulacaoEngProd(Long idFormulacao) {
        return getGenericDao().getItensFormulacaoEngProd(idFormulacao);
    }

    @Override
    public Long getPrimeiroIdGradeFormulaProdutoAtiva(Long idGradeCor, EnumConstantsMentorSimNao somenteFormAtivas) {
        // Forwards to a DAO method whose name carries an extra EngProd suffix.
        return getGenericDao().getPrimeiroIdGradeFormulaProdutoAtivaEngProd(idGradeCor, somenteFormAtivas);
    }

    @Override
    public List<VOEngenhariaProdutos> getFormulacoesEngProdPrincProd(Long idInicial, Long idFinal, EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie,
                                                                     Long idFinalEspecie, EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie,
                                                                     Long idFinalSubEspecie, EnumConstantsMentorSimNao somenteFormAtivas) {

        return getGenericDao().getFormulacoesEngProdPrincProd(idInicial, idFinal, filtraEspecie, idInicialEspecie,
                idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie, somenteFormAtivas);

    }

    @Override
    public GradeFormulaProduto get(TipoProducaoSped tpProd, GradeCor grade) {
        // The same type-and-grade lookup that inativarFormulacoesDifRevisao uses to find the
        // formulation it may deactivate.
        return getGenericDao().get(tpProd, grade);
    }

    public List<GradeFormulaProduto> getFormulacoesAltCriadas(Date dataAlteracao, Long idGrupoProduto) {
        return getDao().getFormulacoesAltCriadas(dataAlteracao, idGrupoProduto);
    }

    public GradeFormulaProduto findMelhorGradeFormulaProduto(GradeCor gradeCor) {
        return getGenericDao().findMelhorGradeFormulaProduto(gradeCor);
    }

    public GradeFormulaProduto findMelhorGradeFormulaProdutoPrincipal(GradeCor gradeCor) {
        return getGenericDao().findMelhorGradeFormulaProdutoPrincipal(gradeCor);
    }

    public GradeFormulaProduto getByCodProdRevisao(String codigoAuxiliar, String revisao) {
        // A revision without data is sent as null, so the DAO receives one form for "no revision".
        if (!isStrWithData(revisao)) {
            revisao = null;
        }
        return getDao().getByCodProdRevisao(codigoAuxiliar, revisao);
    }

    @Override
    public GradeFormulaProduto beforeSave(GradeFormulaProduto entity) {
        // Both save hooks share beforeSaveEntity, so they apply the same validation and linking.
        return beforeSaveEntity(entity);
    }

    @Override
    public GradeFormulaProduto beforeSaveEntity(GradeFormulaProduto entity) {
        // Only one main formulation is allowed per grade/color
        if (isEquals(entity.getFormulacaoPrincipal(), EnumConstantsMentorSimNao.SIM.getValue())) {
            // Looks up a main formulation for the same grade/color, passing the entity's own
            // identifier too; any result aborts the save with E.ERP.0425.001, carrying the
            // conflicting formulation.
            GradeFormulaProduto grade = getDao().getFormulacaoPrincipal(entity.getGradeCor(), entity.getIdentificador());
            if (grade != null) {
                throw new ExceptionInvalidStateRuntime(new ExcepCodeDetail("E.ERP.0425.001", grade));
            }
        }

        // The duplicate-revision check runs only when the revision has data, so formulations
        // without a revision are never compared; a match raises E.ERP.0425.005.
        if (isStrWithData(entity.getRevisao())) {
            GradeFormulaProduto grade = getDao().getByGradeCorRevisao(entity.getGradeCor(), entity.getRevisao(), entity.getIdentificador());
            if (grade != null) {
                throw new ExceptionInvalidStateRuntime(new ExcepCodeDetail("E.ERP.0425.005", grade));
            }
        }

        //grade formulas
        entity.getFichasTecnicas().forEach(i -> i.setGradeFormulaProduto(entity));
        // Each child collection is iterated without a null check, so all of them must be non-null;
        // setting the parent reference on every child keeps both sides of each association
        // consistent before saving.
        entity.getGradeFormProdTpSpedProd().forEach(i -> i.setGradeFormulaProduto(entity));
        entity.getItemGradeFormulaProduto().forEach(i -> {
            i.setGradeFormulaProduto(entity);
            // Volume is computed only when height, length and width all have data, e.g. 2 × 3 ×
            // 0.5 gives 3; otherwise any existing volume is left as it was.
            if (TMethods.isWithData(i.getAltura()) && TMethods.isWithData(i.getComprimento()) && TMethods.isWithData(i.getLargura())) {
                i.setVolume(i.getAltura() * i.getComprimento() * i.getLargura());
            }

            // Substitutes are linked to their item and numbered in iteration order, restarting at
            // 0 for each item, so three substitutes get indices 0, 1 and 2; since indice is a
            // short it would wrap negative after 32767.
            if (i.getItensSubstitutos() != null) {
                short indice = 0;
                if (i.getItensSubstitutos() != null) {
                    for (ItemGradeFormulaProdutoSubstituto k : i.getItensSubstitutos()) {
                        k.setItemGradeFormulaProduto(i);
                        k.setIndice(indice);
                        indice++;
                    }
                }
            }
        });

        // Loss, leftover and change-history children are linked the same way.
        entity.getItemPerda().forEach(i -> i.setGradeFormulaProduto(entity));
        entity.getItemSobra().forEach(i -> i.setGradeFormulaProduto(entity));
        entity.getAlteracoesFormulacao().forEach(i -> i.setGradeFormulaProduto(entity));
        return entity;
    }

    /**
     * Same revision normalisation as the code-based lookup, but keyed by product id.
     */
    public GradeFormulaProduto getByCodProdRevisao(Long idProduto, String revisao) {
        if (!isStrWithData(revisao)) {
            revisao = null;
        }
        return getDao().getByCodProdRevisao(idProduto, revisao);
    }

    /**
     * Same revision normalisation, keyed by the grade/color id.
     */
    public GradeFormulaProduto getByIdGradeCorRevisao(Long gradeCor, String revisao) {
        if (!isStrWithData(revisao)) {
            revisao = null;
        }
        return getDao().getByIdGradeCorRevisao(gradeCor, revisao);
    }

    /**
     * Records a status change only when the stored previous status differs from the formulation's
     * current ativo value: e.g. previous 1 and ativo 0 adds the entry to the history, timestamps
     * it and saves the parent formulation; previous 1 and ativo 1 returns the entry untouched with
     * nothing saved. getStatusAnterior must be non-null because equals is called on it.
     */
    public AlteracaoFormulacaoProduto save(AlteracaoFormulacaoProduto al) {
        if (al == null) {
            return al;
        }
        if (!al.getStatusAnterior().equals(al.getGradeFormulaProduto().getAtivo())) {
            al.getGradeFormulaProduto().getAlteracoesFormulacao().add(al);
            al.setDataModificacao(new Timestamp(new Date().getTime()));
            saveOrUpdate(al.getGradeFormulaProduto());
        }
        return al;
    }

    /**
     * Finds the formulation for this production type and grade; when its revision differs from the
     * given one it is marked inactive (ativo 0), its final validity date is set to now and it is
     * saved. If none is found, or the revision matches, nothing changes.
     */
    public void inativarFormulacoesDifRevisao(GradeCor gradeCorProdForm, String revisao, TipoProducaoSped tipo) {
        GradeFormulaProduto grade = null;
        grade = getDao().get(tipo, gradeCorProdForm);
        if (grade != null) {
            if (!TMethods.isEquals(grade.getRevisao(), revisao)) {
                grade.setAtivo((short) 0);
                grade.setDataVigFinal(new Date());
                saveOrUpdate(grade);
            }
        }
    }

    /**
     * Looks up the main formulation by grade/color id, whereas criarGradeFormulaProduto uses the
     * DAO overload taking a GradeCor and a second argument.
     */
    public GradeFormulaProduto getFormulacaoPrincipal(Long gradeCor) {
        return getGenericDao().getFormulacaoPrincipal(gradeCor);
    }

    public List<GradeFormulaProduto> getGradesFormulas(Long gradeCor) {
        return getGenericDao().getGradesFormulas(gradeCor);
    }

    public List<GradeFormulaProduto> getGradesFormulasAtivos(GradeCor gradeCor) {
        // A null grade yields an empty list without querying the DAO.
        if (gradeCor == null) {
            return new LinkedList<>();
        }
        return getGradesFormulasAtivos(gradeCor.getIdentificador());
    }

    public List<GradeFormulaProduto> getGradesFormulasAtivos(Long gradeCor) {
        // Passing SIM to the DAO restricts the result to active formulations.
        return getGenericDao().getGradesFormulas(gradeCor, EnumConstantsMentorSimNao.SIM);
    }

    public GradeFormulaProduto criarGradeFormulaProduto(AnalisePrVendaProd analisePrecoVenda, GradeCor grade, Short expMelhorRotForm, CapsEmpresa capsEmpresa) {
        // capsEmpresa.get() supplies the company id for both the PCP options and the company
        // lookup.
        OpcoesPCP opcoesPCP = serviceOpcoesPCP.getByIdEmpresa(capsEmpresa.get());
        Empresa empresa = serviceEmpresa.get(capsEmpresa.get());
        // Builds the option items from the company's PCP options and reads the production-routing
        // option as a Short.
        Short rotProducaoFormProdutosPlanProd = CompOpcoes.getOption(helperOpcoesPCP.build(opcoesPCP).getItens(), EnumConstOpcoesPCPOP.ROT_PRODUCAO_FORM_PRODUTOS_PLAN_PROD, Short.class);
        // Three outcomes: option SIM with an analysis present builds a routing; otherwise
        // expMelhorRotForm SIM returns the main formulation; otherwise null. For example, option
        // SIM but analisePrecoVenda null falls through to the expMelhorRotForm check.
        if (isEquals(rotProducaoFormProdutosPlanProd, EnumConstantsMentorSimNao.SIM.getValue()) && isNotNull(analisePrecoVenda)) {
            return sCompGradeFormulaProduto.criarRoteiroProducao(analisePrecoVenda, grade, opcoesPCP, empresa);
        } else {
            if (isEquals(expMelhorRotForm, EnumConstantsMentorSimNao.SIM.getValue())) {
                // Passes null as the second argument, where beforeSaveEntity passes the entity's
                // identifier.
                return getGenericDao().getFormulacaoPrincipal(grade, null);
            } else {
                return null;
            }
        }
    }

}
