/*
 * Merges the price-analysis data of a master product analysis into a sub analysis and changes only
 * the sub's objects. Cells are merged first, matched by celulaProdutiva. Inside each cell,
 * materials (matched by gradeCor) with their characteristics (matched by chave), functions and
 * other-cost items are updated or added. Scenarios come next and are only appended when no equal
 * one exists. Sub items with no master counterpart are kept, except that a master list that
 * isWithData rejects clears the matching sub list for cells and for each of the three child lists.
 */
package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelFunEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEncCaract;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelOutrosEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Optional;

public class AuxAnalisePrVendaProdSynchronizer extends BaseMethods {

    /**
     * Reads master and writes only into sub. Cells and their children are synced before scenarios,
     * so if the scenario step throws ExceptionReflection from cloning, the cell changes already
     * made to sub stay in place.
     */
    public void replicarInformacoesAnaliseMaster(AnalisePrVendaProd master, AnalisePrVendaProd sub) throws ExceptionReflection {
        replicarDadosCelulas(master.getAnalisePrVendaPCPEnc(), sub.getAnalisePrVendaPCPEnc());
        replicarDadosCenarios(master, sub);
    }

    /**
     * Adds only. A master scenario is cloned into sub when no sub scenario equals it on
     * tipoAnalise, avaliadorExpressoes, descricao and analisePrVendaProdTab together. Matching sub
     * scenarios are left unchanged, and sub scenarios absent from master stay.
     */
    private void replicarDadosCenarios(
            AnalisePrVendaProd master,
            AnalisePrVendaProd sub) throws ExceptionReflection {
        // Unlike the cell lists, a master without scenario data leaves sub's scenarios as they are
        // instead of clearing them.
        if (isWithData(master.getCenarios())) {
            for (AnalisePrVendaProdCen cenario : master.getCenarios()) {
                Optional<AnalisePrVendaProdCen> opt = sub.getCenarios().stream().filter(
                        i -> isEquals(i.getTipoAnalise(), cenario.getTipoAnalise()) &&
                                isEquals(i.getAvaliadorExpressoes(), cenario.getAvaliadorExpressoes()) &&
                                isEquals(i.getDescricao(), cenario.getDescricao()) &&
                                isEquals(i.getAnalisePrVendaProdTab(), cenario.getAnalisePrVendaProdTab())
                ).findAny();
                if (opt.isEmpty()) {
                    sub.getCenarios().add(ToolClone.cloneEntity(cenario));
                }
            }
        }
    }

    /**
     * Upserts cells keyed by celulaProdutiva: the first sub cell with an equal key is updated,
     * otherwise a new one is built, and sub cells with no master match are kept. Example: master
     * cells X, Y and sub cells X, Z give sub X (updated), Z, Y.
     */
    private void replicarDadosCelulas(
            AnalisePrVendaProdEnc master,
            AnalisePrVendaProdEnc sub) {
        if (isWithData(master.getItensCelulaAnalPreco())) {
            for (AnalisePrVendaProdCelEnc m_cel : master.getItensCelulaAnalPreco()) {
                Optional<AnalisePrVendaProdCelEnc> opt = sub.getItensCelulaAnalPreco().stream()
                        .filter(i -> isEquals(i.getCelulaProdutiva(), m_cel.getCelulaProdutiva())).findFirst();
                AnalisePrVendaProdCelEnc s_cel;
                if (opt.isEmpty()) {
                    s_cel = new AnalisePrVendaProdCelEnc();
                } else {
                    s_cel = opt.get();
                }
                // Scalar fields first, then the three child lists. All four steps write into s_cel
                // whether it is new or already in sub's list.
                putDataCelulas(m_cel, s_cel);
                this.replicarDadosMateriais(m_cel, s_cel);
                this.replicarDadosFuncoes(m_cel, s_cel);
                this.replicarDadosOutros(m_cel, s_cel);
                // A new cell is appended only after it is fully populated. Checking opt again
                // keeps an existing cell from being added a second time.
                if (opt.isEmpty()) {
                    sub.getItensCelulaAnalPreco().add(s_cel);
                }
            }
        } else {
            // No master cell data empties sub's cell list, dropping sub-only cells too.
            sub.getItensCelulaAnalPreco().clear();
        }
    }

    /**
     * Upserts other-cost items matched by descricao ignoring case. Unmatched sub items remain.
     */
    private void replicarDadosOutros(
            AnalisePrVendaProdCelEnc m_cel,
            AnalisePrVendaProdCelEnc s_cel) {
        if (isWithData(m_cel.getItemOutros())) {
            for (AnalisePrVendaProdCelOutrosEnc m_out : m_cel.getItemOutros()) {
                Optional<AnalisePrVendaProdCelOutrosEnc> optOut = s_cel.getItemOutros().stream().filter(
                        i -> TMethods.isEqualsIgnoreCase(i.getDescricao(), m_out.getDescricao())
                ).findFirst();
                if (optOut.isEmpty()) {
                    AnalisePrVendaProdCelOutrosEnc s_out = new AnalisePrVendaProdCelOutrosEnc();
                    putDataOutros(m_out, s_out);
                    s_cel.getItemOutros().add(s_out);
                } else {
                    AnalisePrVendaProdCelOutrosEnc s_out = optOut.get();
                    // putDataOutros also copies descricao, so a matched item takes the master's
                    // letter case, e.g. a sub "frete" becomes "Frete".
                    putDataOutros(m_out, s_out);
                }
            }
        } else {
            // Master without other-cost data empties the sub cell's list.
            s_cel.getItemOutros().clear();
        }
    }

    /**
     * Copies seven value fields from m_out onto s_out. Nothing else on s_out is touched.
     */
    private void putDataOutros(
            AnalisePrVendaProdCelOutrosEnc m_out,
            AnalisePrVendaProdCelOutrosEnc s_out) {
        s_out.setAplicarQuantidadeAnalisada(m_out.getAplicarQuantidadeAnalisada());
        s_out.setDescricao(m_out.getDescricao());
        s_out.setObservacao(m_out.getObservacao());
        s_out.setQuantidade(m_out.getQuantidade());
        s_out.setValor(m_out.getValor());
        s_out.setValorTotal(m_out.getValorTotal());
        s_out.setValorUnitario(m_out.getValorUnitario());
    }

    /**
     * Same upsert as the other-cost items, but keyed by funcao through isEquals. A master without
     * function data clears sub's functions.
     */
    private void replicarDadosFuncoes(
            AnalisePrVendaProdCelEnc m_cel,
            AnalisePrVendaProdCelEnc s_cel) {
        if (isWithData(m_cel.getItemFunCelulas())) {
            for (AnalisePrVendaProdCelFunEnc m_fun : m_cel.getItemFunCelulas()) {
                Optional<AnalisePrVendaProdCelFunEnc> optFun = s_cel.getItemFunCelulas().stream()
                        .filter(i -> isEquals(i.getFuncao(), m_fun.getFuncao())).findFirst();

                if (optFun.isEmpty()) {
                    AnalisePrVendaProdCelFunEnc s_fun = new AnalisePrVendaProdCelFunEnc();
                    putDataFuncao(m_fun, s_fun);
                    s_cel.getItemFunCelulas().add(s_fun);
                } else {
                    AnalisePrVendaProdCelFunEnc s_fun = optFun.get();
                    putDataFuncao(m_fun, s_fun);
                }
            }
        } else {
            s_cel.getItemFunCelulas().clear();
        }
    }

    /**
     * Copies nine fields, including funcao, so an updated item keeps the key it was matched on.
     */
    private void putDataFuncao(
            AnalisePrVendaProdCelFunEnc m_fun,
            AnalisePrVendaProdCelFunEnc s_fun) {
        s_fun.setConsiderarQtdAnalisada(m_fun.getConsiderarQtdAnalisada());
        s_fun.setFuncao(m_fun.getFuncao());
        s_fun.setNomeFuncao(m_fun.getNomeFuncao());
        s_fun.setObservacao(m_fun.getObservacao());
        s_fun.setQuantidade(m_fun.getQuantidade());
        s_fun.setTipoInfFuncao(m_fun.getTipoInfFuncao());
        s_fun.setValor(m_fun.getValor());
        s_fun.setValorTotal(m_fun.getValorTotal());
        s_fun.setValorUnitario(m_fun.getValorUnitario());
    }

    /**
     * Upserts materials keyed by gradeCor and, inside each material, characteristics keyed by
     * chave. A master without material data clears the sub cell's materials.
     */
    private void replicarDadosMateriais(
            AnalisePrVendaProdCelEnc m_cel,
            AnalisePrVendaProdCelEnc s_cel) {

        if (isWithData(m_cel.getItemMatCelulas())) {
            for (AnalisePrVendaProdCelMatEnc m_mat : m_cel.getItemMatCelulas()) {
                Optional<AnalisePrVendaProdCelMatEnc> optMat = s_cel.getItemMatCelulas().stream()
                        .filter(i -> isEquals(i.getGradeCor(), m_mat.getGradeCor())).findFirst();
                AnalisePrVendaProdCelMatEnc s_mat;
                if (optMat.isEmpty()) {
                    s_mat = new AnalisePrVendaProdCelMatEnc();
                } else {
                    s_mat = optMat.get();
                }
                putDataMaterial(m_mat, s_mat);
                // A newly built material gets a fresh characteristic object for every master
                // characteristic, with no key lookup. It is added to the cell only after that;
                // e.g. master characteristics A and B on a new material give two new objects A and
                // B.
                if (optMat.isEmpty()) {
                    for (AnalisePrVendaProdCelMatEncCaract caracteristica : m_mat.getCaracteristicas()) {
                        AnalisePrVendaProdCelMatEncCaract aux = new AnalisePrVendaProdCelMatEncCaract();
                        putDataCaracteristicasMaterial(aux, caracteristica);
                        s_mat.getCaracteristicas().add(aux);
                    }
                    s_cel.getItemMatCelulas().add(s_mat);
                } else {
                    // For an existing material, each master characteristic updates the sub
                    // characteristic with the same chave or is appended. Sub characteristics with
                    // other keys remain.
                    for (AnalisePrVendaProdCelMatEncCaract caracteristica : m_mat.getCaracteristicas()) {
                        Optional<AnalisePrVendaProdCelMatEncCaract> optCaracMat = s_mat.getCaracteristicas().stream()
                                .filter(i -> isEquals(i.getChave(), caracteristica.getChave())).findFirst();
                        if (optCaracMat.isEmpty()) {
                            AnalisePrVendaProdCelMatEncCaract aux = new AnalisePrVendaProdCelMatEncCaract();
                            putDataCaracteristicasMaterial(aux, caracteristica);
                            s_mat.getCaracteristicas().add(aux);
                        } else {
                            AnalisePrVendaProdCelMatEncCaract aux = optCaracMat.get();
                            // Argument order here is target first, source second.
                            putDataCaracteristicasMaterial(aux, caracteristica);
                        }
                    }
                }
            }
        } else {
            s_cel.getItemMatCelulas().clear();
        }
    }

    /**
     * Copies ten cell fields. The material, function and other-cost lists are synced separately by
     * the caller.
     */
    private void putDataCelulas(AnalisePrVendaProdCelEnc m_cel, AnalisePrVendaProdCelEnc s_cel) {
        s_cel.setCelulaProdutiva(m_cel.getCelulaProdutiva());
        s_cel.setFormulacaoProduto(m_cel.getFormulacaoProduto());
        s_cel.setHorasExecucao(m_cel.getHorasExecucao());
        s_cel.setHorasSetup(m_cel.getHorasSetup());
        s_cel.setHorasTotais(m_cel.getHorasTotais());
        s_cel.setIndice(m_cel.getIndice());
        s_cel.setProdutoIntermediario(m_cel.getProdutoIntermediario());
        s_cel.setRoteiroProducao(m_cel.getRoteiroProducao());
        s_cel.setValorPrevisto(m_cel.getValorPrevisto());
        s_cel.setValorTotal(m_cel.getValorTotal());
    }

    /**
     * Copies nineteen material fields. Characteristics are not included and are handled by
     * replicarDadosMateriais.
     */
    private void putDataMaterial(AnalisePrVendaProdCelMatEnc m_mat, AnalisePrVendaProdCelMatEnc s_mat) {
        s_mat.setCodAuxiliarGrade(m_mat.getCodAuxiliarGrade());
        s_mat.setConsiderarQtdAnalisada(m_mat.getConsiderarQtdAnalisada());
        s_mat.setDescricaoGrade(m_mat.getDescricaoGrade());
        s_mat.setGradeCor(m_mat.getGradeCor());
        s_mat.setObservacao(m_mat.getObservacao());
        s_mat.setPesoBruto(m_mat.getPesoBruto());
        s_mat.setPesoLiquido(m_mat.getPesoLiquido());
        s_mat.setProducaoPropria(m_mat.getProducaoPropria());
        s_mat.setQuantidade(m_mat.getQuantidade());
        s_mat.setQuantidadeRef(m_mat.getQuantidadeRef());
        s_mat.setTipoGradeInf(m_mat.getTipoGradeInf());
        s_mat.setUnidMedidaGrade(m_mat.getUnidMedidaGrade());
        s_mat.setValor(m_mat.getValor());
        s_mat.setValorTotal(m_mat.getValorTotal());
        s_mat.setValorUnitario(m_mat.getValorUnitario());
        s_mat.setComprimento(m_mat.getComprimento());
        s_mat.setAltura(m_mat.getAltura());
        s_mat.setLargura(m_mat.getLargura());
        s_mat.setVolume(m_mat.getVolume());
    }

    /**
     * Target comes first and source second, the reverse of the other putData helpers. Swapping the
     * arguments would copy sub values onto the master.
     */
    private void putDataCaracteristicasMaterial(AnalisePrVendaProdCelMatEncCaract vo, AnalisePrVendaProdCelMatEncCaract source) {
        vo.setChave(source.getChave());
        vo.setValor(source.getValor());
    }

}
