package com.fenrevio.basementorrules.opcoesdinamicas;

import com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp;
import com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOpSections;
import com.fenrevio.basementor.constants.enums.grupo.EnumConstGrupoOP;
import com.fenrevio.basementor.constants.enums.grupo.EnumConstGrupoSections;
import com.fenrevio.basementor.constants.enums.opcoes.opcoescontabeisbaixatitulos.EnumConstOpContabeisBaixaTituloSections;
import com.fenrevio.basementor.constants.enums.opcoescompra.EnumConstOpComprasOpSections;
import com.fenrevio.basementor.constants.enums.opcoescompra.EnumOpcoesComprasOp;
import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContabeisOpSections;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOpSections;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOpSections;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumConstOpFatNFSeOpSections;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumConstOpFaturamentoNFSeOp;
import com.fenrevio.basementor.constants.enums.opcoesfaturamentotransp.EnumConstOpFaturamentoTranspOpSections;
import com.fenrevio.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasOp;
import com.fenrevio.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasOpSections;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOp;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmpSections;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpSections;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOp;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOpSections;
import com.fenrevio.basementor.constants.enums.opcoesmobile.EnumConstOpMobileOp;
import com.fenrevio.basementor.constants.enums.opcoesmobile.EnumConstOpMobileOpSections;
import com.fenrevio.basementor.constants.enums.opcoespatrimonio.EnumConstOpcoesPatrimonioOP;
import com.fenrevio.basementor.constants.enums.opcoespatrimonio.EnumConstOpcoesPatrimonioSections;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPSections;
import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOp;
import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOpSections;
import com.fenrevio.basementor.constants.enums.opcoesvendas.EnumConstOpVendasOp;
import com.fenrevio.basementor.constants.enums.opcoesvendas.EnumConstOpVendasOpSections;
import com.fenrevio.basementor.constants.enums.produto.EnumConstProdutoOpcoesOp;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpSections;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceAuthSections;
import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import java.util.List;

public class CompOpcoes {

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpCartCobrancaOpSections[] enumConstOpCartCobrancaOpSections, EnumConstOpCartCobrancaOp[] enumConstOpCartCobrancaOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstGrupoSections[] enumConstGrupoSections, EnumConstGrupoOP[] enumConstGrupoOP) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpContabeisBaixaTituloSections[] enumConstOpContabeisBaixaTituloSections, EnumOpDinamicasInterface[] enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpComprasOpSections[] enumConstOpComprasOpSections, EnumOpcoesComprasOp[] enumOpcoesComprasOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpContabeisOpSections[] enumConstOpContabeisOpSections, EnumOpDinamicasInterface[] enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpEstoqueOpSections[] enumConstOpEstoqueOpSections, EnumConstOpEstoqueOp[] enumConstOpEstoqueOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpFaturamentoOpSections[] enumConstOpFaturamentoOpSections, EnumConstOpFaturamentoOp[] enumConstOpFaturamentoOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpFatNFSeOpSections[] enumConstOpFatNFSeOpSections, EnumConstOpFaturamentoNFSeOp[] enumConstOpFaturamentoNFSeOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpFaturamentoTranspOpSections[] enumConstOpFaturamentoTranspOpSections, EnumOpDinamicasInterface[] enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpFinanceirasOpSections[] enumConstOpFinanceirasOpSections, EnumConstOpFinanceirasOp[] enumConstOpFinanceirasOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpImpostosOpEmpSections[] enumConstOpImpostosOpEmpSections, EnumConstOpImpostosOpEmp[] enumConstOpImpostosOpEmp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpImpostosOpSections[] enumConstOpImpostosOpSections, EnumConstOpImpostosOp[] enumConstOpImpostosOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpManutencEquipOpSections[] enumConstOpManutencEquipOpSections, EnumConstOpManutencEquipOp[] enumConstOpManutencEquipOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpMobileOpSections[] enumConstOpMobileOpSections, EnumConstOpMobileOp[] enumConstOpMobileOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpcoesPatrimonioSections[] enumConstOpcoesPatrimonioSections, EnumConstOpcoesPatrimonioOP[] enumConstOpcoesPatrimonioOP) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpcoesPCPSections[] enumConstOpcoesPCPSections, EnumConstOpcoesPCPOP[] enumConstOpcoesPCPOP) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpSistemaOpSections[] enumConstOpSistemaOpSections, EnumConstOpSistemaOp[] enumConstOpSistemaOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstOpVendasOpSections[] enumConstOpVendasOpSections, EnumConstOpVendasOp[] enumConstOpVendasOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstWmsOpSections[] enumConstWmsOpSections, EnumConstWmsOpcoesOp[] enumConstWmsOpcoesOp) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstWorkspaceAuthSections[] enumConstWorkspaceAuthSections, EnumOpDinamicasInterface[] enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumConstWorkspaceOpSections[] enumConstWorkspaceOpSections, EnumOpDinamicasInterface[] enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public static DTOOpcoesDinamicas getAllOptions(List<ModelOpDinamicasInterface> list, EnumOpSectionDinamicasInterface[] enumOpSectionDinamicasInterface, EnumOpDinamicasInterface[] enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public static Short getOption(List<ModelOpDinamicasInterface> list, EnumOpDinamicasInterface enumOpDinamicasInterface, Class<Integer> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static boolean isAffirmative(Object value, EnumConstOpEstoqueOp enumConstOpEstoqueOp) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isAffirmative(Object value, EnumConstOpFaturamentoOp enumConstOpFaturamentoOp) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isAffirmative(Object value, EnumConstOpFinanceirasOp enumConstOpFinanceirasOp) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isAffirmative(Object value, EnumConstProdutoOpcoesOp enumConstProdutoOpcoesOp) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isAffirmative(Object value, EnumConstWmsOpcoesOp enumConstWmsOpcoesOp) {
        // DRAFT-BODY
        return false;
    }

    public static <T> T getOption(List<ModelOpDinamicasInterface> list, EnumConstOpcoesPCPOP enumConstOpcoesPCPOP, Class<T> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static <T> T getOption(List<ModelOpDinamicasInterface> list, EnumConstWmsOpcoesOp enumConstWmsOpcoesOp, Class<T> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static <T> T getOption(List<ModelOpDinamicasInterface> list, EnumConstOpFaturamentoOp enumConstOpFaturamentoOp, Class<T> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static <T> T getOption(List<ModelOpDinamicasInterface> list, EnumConstOpSistemaOp enumConstOpSistemaOp, Class<T> classValue) {
        // DRAFT-BODY
        return null;
    }
}
