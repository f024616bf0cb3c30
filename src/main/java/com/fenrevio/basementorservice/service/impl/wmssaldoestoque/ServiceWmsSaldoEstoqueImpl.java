/*
 * Wraps DaoWmsSaldoEstoque queries for WMS stock balances and per-address statistics. The narrower
 * balance methods build a SaldoEstoqueWmsParams with fluent setters, fix the balance type to
 * TIPO_SALDO_LOTE_FABRICACAO and a quantity filter, and call the DAO. Where a target class is
 * given, they convert the entities with ToolDTOBuilder. The 17-argument findSaldoWMSBasico is the
 * shared path for several overloads, which pass the same id as both bounds to get a one-value
 * range and null for unused filters. Two getSaldosEstoque overloads hand the rows to
 * CompEstoqueDisponibilidade to split a requested quantity, and getSugestaoEndereco ranks address
 * statistics through CompEstoqueMultipleDisp.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoDisp;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldoQtde;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoStatEnd;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstOpEstMultiEstrategia;
import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueDisponibilidade;
import com.fenrevio.basementorservice.components.estoquepeps.CompEstoqueMultipleDisp;
import com.fenrevio.basementorservice.components.estoquepeps.multi.EstoqueDisponivelMult;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorservice.dao.impl.DaoWmsSaldoEstoque;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade.AnaliseRegraDisponibilidade;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade.AnaliseRegraPeso;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade.AnaliseRegraVolume;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsSaldoEstoqueImpl extends ServiceGenericImpl {

    /**
     * Used only to build the availability rule in getSugestaoEndereco.
     */
    @Autowired
    HelperWmsOpcoes helperWmsOpcoes;
    /**
     * Every query in this class ends in this DAO, either findSaldoWMS, findSaldoWMSMap or
     * findSaldoWMSEstatisticas.
     */
    @Autowired
    DaoWmsSaldoEstoque dao;
    /**
     * Splits a requested quantity over balance rows in the getSaldosEstoque overloads that take a
     * quantity.
     */
    @Autowired
    CompEstoqueDisponibilidade compEstoqueDisponibilidade;
    /**
     * Used only by getSugestaoEndereco to pick addresses from statistics rows.
     */
    @Autowired
    CompEstoqueMultipleDisp compDisponibilidadeEnderecos;

    /**
     * A null empresa or gradeCor is passed on as a null id rather than rejected.
     */
    public List<WmsSaldoEstoque> getSaldosEstoque(Empresa empresa, GradeCor gradeCor, Date dataConsulta) {
        Long idGradeCor = ((gradeCor != null) ? gradeCor.getIdentificador() : null);
        Long idEmpresa = ((empresa != null) ? empresa.getIdentificador() : null);
        return getSaldosEstoque(idEmpresa, idGradeCor, dataConsulta);
    }

    /**
     * Uses the single-value company and grade setters and asks for every quantity
     * (TIPO_SALDO_QTQ_TUDO), so rows with zero quantity can be returned too.
     */
    public List<WmsSaldoEstoque> getSaldosEstoque(Long idEmpresa, Long idGradeCor, Date dataConsulta) {
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params.setDataSaldo(dataConsulta);
        params
                .setGradeCor(idGradeCor)
                .setEmpresa(idEmpresa)
                .setTipoSaldo(EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO)
                .setTipoSaldoQtd(EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO);
        return dao.findSaldoWMS(params);
    }

    /**
     * Same filters as getSaldosEstoque by ids, but only quantities above zero, converted to the
     * caller's class.
     */
    public <Z> List<Z> findLotesDisponiveis(Long idEmpresa, Long idGradeCor, Date dataConsulta, Class<Z> to) throws ExceptionReflection {
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params.setDataSaldo(dataConsulta);
        params
                .setGradeCor(idGradeCor)
                .setEmpresa(idEmpresa)
                .setTipoSaldo(EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO)
                .setTipoSaldoQtd(EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0);
        List<WmsSaldoEstoque> ret = dao.findSaldoWMS(params);
        return new ToolDTOBuilder(WmsSaldoEstoque.class, to).toDTO(ret);
    }

    /**
     * The address code goes to the single-argument setEnderecoWms unchanged. It is not widened
     * into a prefix range as findSaldoWMSBasico does.
     */
    public <Z> List<Z> findLotesDisponiveis(Long idEmpresa, Long idGradeCor, Date dataConsulta, String codigoEndereco, Class<Z> to) throws ExceptionReflection {
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params.setDataSaldo(dataConsulta);
        params
                .setGradeCor(idGradeCor)
                .setEmpresa(idEmpresa)
                .setEnderecoWms(codigoEndereco)
                .setTipoSaldo(EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO)
                .setTipoSaldoQtd(EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0);
        List<WmsSaldoEstoque> ret = dao.findSaldoWMS(params);
        return new ToolDTOBuilder(WmsSaldoEstoque.class, to).toDTO(ret);
    }

    public <Z> List<Z> getEnderecosDisponiveisLote(
            Long idEmpresa,
            Long idGradeCor,
            Long idLoteFabricacao,
            Date dataConsulta,
            Class<Z> to) throws ExceptionReflection {
        // Grade and company are each given as a one-value range (same id twice), plus the lot id.
        // Product, species, subspecies, manufacturer and address filters stay null, and only
        // positive quantities are kept.
        List<WmsSaldoEstoque> ret = findSaldoWMSBasico(dataConsulta,
                null,
                null,
                idGradeCor,
                idGradeCor,
                null,
                null,
                null,
                null,
                null,
                null,
                idEmpresa,
                idEmpresa,
                idLoteFabricacao,
                null,
                EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO);

        return new ToolDTOBuilder(WmsSaldoEstoque.class, to).toDTO(ret);
    }

    public <Z> List<Z> consultaPosicaoEstoque(
            Long idEmpresaInicial,
            Long idEmpresaFinal,
            Long idProduto,
            Long idGradeInicial,
            Long idGradeFinal,
            Date dataConsulta,
            EnumConstSaldoWMSTipoSaldoQtde tipoSaldoQtde,
            Class<Z> to) throws ExceptionReflection {
        // The product range collapses to the single idProduto, while grade and company keep the
        // caller's ranges. With grade bounds 12..15, every grade id in that span is queried.
        List<WmsSaldoEstoque> ret = findSaldoWMSBasico(dataConsulta,
                idProduto,
                idProduto,
                idGradeInicial,
                idGradeFinal,
                null,
                null,
                null,
                null,
                null,
                null,
                idEmpresaInicial,
                idEmpresaFinal,
                null,
                null,
                tipoSaldoQtde,
                EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO);

        return new ToolDTOBuilder(WmsSaldoEstoque.class, to).toDTO(ret);
    }

    /**
     * Builds statistics parameters with company and address ranges and delegates to the params
     * overload.
     */
    public List<WmsEstatisticasEndereco> findSaldoWMSEstatisticas(
            Date dataSaldo,
            Long idEmpresaIn,
            Long idEmpresaFim,
            String codEndWmsIn,
            String codEndWmsFim,
            EnumConstSaldoWMSTipoStatEnd tipoStat,
            EnumConstSaldoWMSTipoDisp tipodisp) {
        EstatisticasWmsParams params = new EstatisticasWmsParams();
        params.setEmpresa(idEmpresaIn, idEmpresaFim)
                .setDataSaldo(dataSaldo)
                .setEnderecoWms(codEndWmsIn, codEndWmsFim)
                .setTipoStat(tipoStat)
                .setTipodisp(tipodisp);
        return findSaldoWMSEstatisticas(params);
    }

    public List<WmsEstatisticasEndereco> findSaldoWMSEstatisticas(EstatisticasWmsParams params) {
        return dao.findSaldoWMSEstatisticas(params);
    }

    /**
     * Same query as the overload above, with each statistics row converted to the caller's class.
     */
    public <Z> List<Z> findSaldoWMSEstatisticas(
            Date dataSaldo,
            Long idEmpresaIn,
            Long idEmpresaFim,
            String codEndWmsIn,
            String codEndWmsFim,
            EnumConstSaldoWMSTipoStatEnd tipoStat,
            EnumConstSaldoWMSTipoDisp tipodisp,
            Class<Z> to) throws ExceptionReflection {
        List<WmsEstatisticasEndereco> aux = findSaldoWMSEstatisticas(dataSaldo,
                idEmpresaIn,
                idEmpresaFim,
                codEndWmsIn,
                codEndWmsFim,
                tipoStat,
                tipodisp);
        return new ToolDTOBuilder(WmsEstatisticasEndereco.class, to).toDTO(aux);
    }

    /**
     * Company is set as the range idEmpresa..idEmpresa and only positive quantities are fetched.
     * The split strategy comes from the company's WmsOpcoes (getEstrategiaBuscaSaldos) through
     * EnumConstOpEstoqueEstrategia.get.
     */
    public List<EstoqueDisponivel<WmsSaldoEstoque>> getSaldosEstoque(
            Empresa empresa,
            GradeCor gradeCor,
            Date dataConsulta,
            Double quantidadeSolicitada,
            CompEstoqueDisponibilidade.OpcaoSaldoParcial opcaoSaldoParcial,
            CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo opcaoSemSaldo) throws ExceptionInvalidState {
        Long idGradeCor = ((gradeCor != null) ? gradeCor.getIdentificador() : null);
        Long idEmpresa = ((empresa != null) ? empresa.getIdentificador() : null);
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params.setDataSaldo(dataConsulta)
                .setEmpresa(idEmpresa, idEmpresa)
                .setGradeCor(idGradeCor)
                .setTipoSaldo(EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO)
                .setTipoSaldoQtd(EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0);
        List<WmsSaldoEstoque> ret = dao.findSaldoWMS(params);
        // The raw cast lets the typed entity list pass to getDisponibilidades. The two option
        // arguments decide what happens when the balance covers the quantity only partly or not at
        // all.
        return compEstoqueDisponibilidade.getDisponibilidades(
                (List) ret,
                quantidadeSolicitada,
                gradeCor,
                EnumConstOpEstoqueEstrategia.get(getSharedData().getWmsOpcoes(idEmpresa).getEstrategiaBuscaSaldos()),
                opcaoSaldoParcial,
                opcaoSemSaldo
        );
    }

    /**
     * Same as the overload above, but the caller chooses the quantity filter instead of the fixed
     * above-zero filter.
     */
    public List<EstoqueDisponivel<WmsSaldoEstoque>> getSaldosEstoque(
            Empresa empresa,
            GradeCor gradeCor,
            Date dataConsulta,
            Double quantidadeSolicitada,
            CompEstoqueDisponibilidade.OpcaoSaldoParcial opcaoSaldoParcial,
            CompEstoqueDisponibilidade.OpcaoTotalmenteSemSaldo opcaoSemSaldo,
            EnumConstSaldoWMSTipoSaldoQtde tipoDisponibilidade) throws ExceptionInvalidState {
        Long idGradeCor = ((gradeCor != null) ? gradeCor.getIdentificador() : null);
        Long idEmpresa = ((empresa != null) ? empresa.getIdentificador() : null);
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params.setDataSaldo(dataConsulta)
                .setEmpresa(idEmpresa, idEmpresa)
                .setGradeCor(idGradeCor)
                .setTipoSaldo(EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO)
                .setTipoSaldoQtd(tipoDisponibilidade);
        List<WmsSaldoEstoque> ret = dao.findSaldoWMS(params);
        return compEstoqueDisponibilidade.getDisponibilidades(
                (List) ret,
                quantidadeSolicitada,
                gradeCor,
                EnumConstOpEstoqueEstrategia.get(getSharedData().getWmsOpcoes(idEmpresa).getEstrategiaBuscaSaldos()),
                opcaoSaldoParcial,
                opcaoSemSaldo);
    }

    /**
     * Widens an optional address code into a prefix range before building the full parameter set.
     * Every other bound is forwarded as given. A null bound is forwarded as null.
     */
    public List<WmsSaldoEstoque> findSaldoWMSBasico(
            Date dataSaldo,
            Long idProdutoIn,
            Long idProdutoFim,
            Long idGradeCorIn,
            Long idGradeCorFim,
            Long idEspecieIn,
            Long idEspecieFim,
            Long idSubespecieIn,
            Long idSubespecieFim,
            Long idFabricanteIn,
            Long idFabricanteFim,
            Long idEmpresaIn,
            Long idEmpresaFim,
            Long idLoteFabricacao,
            String codEndWms,
            EnumConstSaldoWMSTipoSaldoQtde tipoSaldoQtd,
            EnumConstSaldoWMSTipoSaldo tipoSaldo) {
        String codEndWmsIn = null;
        String codEndWmsFim = null;
        if (!isNull(codEndWms)) {
            codEndWmsIn = codEndWms;
            // Trailing '0' characters are removed and the rest is filled with '9' back to the
            // original length. For a code like 0102000, four characters remain and three '9' are
            // added, so the upper bound covers the addresses under that prefix.
            codEndWmsFim = ToolString.completaCaracter(ToolString.removeEndWhileExists(codEndWms, '0'), "9", codEndWms.length(), false);
        }
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params
                .setDataSaldo(dataSaldo)
                .setProduto(idProdutoIn, idProdutoFim)
                .setGradeCor(idGradeCorIn, idGradeCorFim)
                .setEspecie(idEspecieIn, idEspecieFim).setSubEspecie(idSubespecieIn, idSubespecieFim)
                .setFabricante(idFabricanteIn, idFabricanteFim)
                .setEmpresa(idEmpresaIn, idEmpresaFim)
                .setIdLoteFabricacao(idLoteFabricacao)
                .setEnderecoWms(codEndWmsIn, codEndWmsFim)
                .setTipoSaldo(tipoSaldo)
                .setTipoSaldoQtd(tipoSaldoQtd);
        return dao.findSaldoWMS(params);
    }

    /**
     * Returns one converted row. If the query finds nothing, an empty WmsSaldoEstoque is converted
     * instead, so the caller gets an object, not null. If several rows match, only the first in
     * DAO order is used.
     */
    public <Z> Z findSaldoWMSBasico(
            Long idEmpresa,
            String codEnderecoWms,
            Long idGradeCor,
            Long idLoteFabricacao,
            Date dataConsulta,
            Class<Z> aClass) throws ExceptionReflection {
        List<WmsSaldoEstoque> ret = findSaldoWMSBasico(dataConsulta,
                null,
                null,
                idGradeCor,
                idGradeCor,
                null,
                null,
                null,
                null,
                null,
                null,
                idEmpresa,
                idEmpresa,
                idLoteFabricacao,
                codEnderecoWms,
                EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO);
        WmsSaldoEstoque found = new WmsSaldoEstoque();
        if (!ret.isEmpty()) {
            found = ret.get(0);
        }
        // The cast is unchecked; the target type is trusted to match aClass.
        return (Z) new ToolDTOBuilder(WmsSaldoEstoque.class, aClass).toDTO(found);
    }

    public <Z> List<Z> findSaldoWMSBasico(
            Long idEmpresa,
            String codEnderecoWms,
            Long idProduto,
            Date dataConsulta,
            Class<Z> aClass) throws ExceptionReflection {
        // Filters by one product, one company and an optional address prefix with every quantity.
        // Grade and lot stay null.
        List<WmsSaldoEstoque> ret = findSaldoWMSBasico(dataConsulta,
                idProduto,
                idProduto,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                idEmpresa,
                idEmpresa,
                null,
                codEnderecoWms,
                EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO);
        return new ToolDTOBuilder(WmsSaldoEstoque.class, aClass).toDTO(ret);
    }

    /**
     * Takes the same parameters as the 17-argument findSaldoWMSBasico, including the address
     * prefix widening, but returns the DAO's map-shaped rows instead of entities.
     */
    public List<Map<String, Object>> findSaldoWMSMap(
            Date dataSaldo,
            Long idProdutoIn,
            Long idProdutoFim,
            Long idGradeCorIn,
            Long idGradeCorFim,
            Long idEspecieIn,
            Long idEspecieFim,
            Long idSubespecieIn,
            Long idSubespecieFim,
            Long idFabricanteIn,
            Long idFabricanteFim,
            Long idEmpresaIn,
            Long idEmpresaFim,
            Long idLoteFabricacao,
            String codEndWms,
            EnumConstSaldoWMSTipoSaldoQtde tipoSaldoQtd,
            EnumConstSaldoWMSTipoSaldo tipoSaldo) {
        String codEndWmsIn = null;
        String codEndWmsFim = null;
        if (!isNull(codEndWms)) {
            codEndWmsIn = codEndWms;
            codEndWmsFim = ToolString.completaCaracter(ToolString.removeEndWhileExists(codEndWms, '0'), "9", codEndWms.length(), false);
        }
        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        params.setDataSaldo(dataSaldo)
                .setProduto(idProdutoIn, idProdutoFim)
                .setGradeCor(idGradeCorIn, idGradeCorFim)
                .setEspecie(idEspecieIn, idEspecieFim)
                .setSubEspecie(idSubespecieIn, idSubespecieFim)
                .setFabricante(idFabricanteIn, idFabricanteFim)
                .setEmpresa(idEmpresaIn, idEmpresaFim)
                .setIdLoteFabricacao(idLoteFabricacao)
                .setEnderecoWms(codEndWmsIn, codEndWmsFim)
                .setTipoSaldo(tipoSaldo)
                .setTipoSaldoQtd(tipoSaldoQtd);
        return dao.findSaldoWMSMap(params);
    }

    /**
     * Pass-through for callers that build SaldoEstoqueWmsParams themselves.
     */
    public List<WmsSaldoEstoque> findSaldoWMS(SaldoEstoqueWmsParams params) {
        return dao.findSaldoWMS(params);
    }

    public List<Map<String, Object>> findSaldoWMSMap(SaldoEstoqueWmsParams params) {
        return dao.findSaldoWMSMap(params);
    }

    /**
     * Wraps each statistics row as an InterfaceEstoqueDispMult whose score is the address score
     * and whose sources are a weight and a volume analysis. One AnaliseRegraDisponibilidade, built
     * from the company's WmsOpcoes, is shared by all rows. The component ranks them with
     * MENOR_SCORE, sets the leftover quantity on the last item when stock is partial, and returns
     * ESTOQUE_SEM_DADOS handling when there is none.
     */
    public List<EstoqueDisponivelMult<WmsEstatisticasEndereco>> getSugestaoEndereco(
            List<WmsEstatisticasEndereco> stats,
            Empresa emp,
            GradeCor gradeCor,
            Double quantidadeSolicitada) throws ExceptionInvalidState {
        WmsOpcoes opcoes = getSharedData().getWmsOpcoes(emp);
        AnaliseRegraDisponibilidade rule = new AnaliseRegraDisponibilidade(gradeCor, opcoes, helperWmsOpcoes);
        List<InterfaceEstoqueDispMult> disps = new LinkedList<>();
        // stat is final so the anonymous class can capture it. Each iteration gets its own sources
        // list, keeping each row's weight and volume analyses apart.
        for (final WmsEstatisticasEndereco stat : stats) {
            AnaliseRegraPeso sPeso = new AnaliseRegraPeso(stat, gradeCor);
            AnaliseRegraVolume sVolume = new AnaliseRegraVolume(stat, gradeCor);
            final List sources = new LinkedList<>();
            sources.add(sPeso);
            sources.add(sVolume);
            disps.add(new InterfaceEstoqueDispMult() {
                @Override
                public Object getSource() {
                    return stat;
                }

                @Override
                public List getSourcesAvaliacao() {
                    return sources;
                }

                @Override
                public Double getScore() {
                    return stat.getScoreEndereco();
                }

                @Override
                public List getRulesAvaliacao() {
                    // Returns a new one-element list around the shared rule on each call.
                    return Arrays.asList(rule);
                }
            });
        }
        return compDisponibilidadeEnderecos.getDisponibilidades(
                disps,
                quantidadeSolicitada,
                gradeCor,
                EnumConstOpEstMultiEstrategia.MENOR_SCORE,
                CompEstoqueMultipleDisp.OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM,
                CompEstoqueMultipleDisp.OpcaoTotalmenteSemSaldo.ESTOQUE_SEM_DADOS,
                true);
    }

    /**
     * Queries statistics for the company at the current moment with both stat types and available
     * addresses only, also loading linked address characteristics. emp must be non-null because
     * its identifier is read directly.
     */
    public List<WmsEstatisticasEndereco> find(GradeCor gradeCor,
                                              WmsEndereco wmsEnderecoVinc,
                                              Empresa emp,
                                              Double quantidadeSolicitada) throws ExceptionInvalidState {
        EstatisticasWmsParams params = new EstatisticasWmsParams();
        params.setCarregarCaractVincEndereco(Boolean.TRUE);
        params.setDataSaldo(new Date());
        params.setEmpresa(emp.getIdentificador());
        params.setTipoStat(EnumConstSaldoWMSTipoStatEnd.AMBOS);
        params.setTipodisp(EnumConstSaldoWMSTipoDisp.DISPONIVEL);
        return dao.findSaldoWMSEstatisticas(params);
    }

}
