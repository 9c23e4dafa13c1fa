package calculation;

import com.solvino.qichebaojia.lib.app.calculator.model.ConfigSelectResultModel;
import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the calculator config into a map by key and picks each key's option for a car.
 */
public final class CalculatorConfigUtils {
    private CalculatorConfigUtils() {
    }

    public static Map<String, CalculateConfigEntity.CalculateConfigContent> toConfigMap(CalculateConfigEntity entity) {
        Map<String, CalculateConfigEntity.CalculateConfigContent> map = new HashMap<>();
        if (entity != null && entity.getItemList() != null) {
            for (CalculateConfigEntity.CalculateConfigContent content : entity.getItemList()) {
                if (content != null && content.getKey() != null) {
                    map.put(content.getKey(), content);
                }
            }
        }
        return map;
    }

    /**
     * For each key: the option named by the car's own calculate data (key → option name), else
     * the option marked selected, else the first one.
     */
    public static ConfigSelectResultModel select(Map<String, CalculateConfigEntity.CalculateConfigContent> configs,
                                                 Map<String, String> calculateData) {
        ConfigSelectResultModel result = new ConfigSelectResultModel();
        if (configs == null) {
            return result;
        }
        for (Map.Entry<String, CalculateConfigEntity.CalculateConfigContent> entry : configs.entrySet()) {
            List<CalculateConfigEntity.ItemOrRange> items = entry.getValue() == null ? null : entry.getValue().getItemsOrRanges();
            if (items == null || items.isEmpty()) {
                continue;
            }
            String wanted = calculateData == null ? null : calculateData.get(entry.getKey());
            CalculateConfigEntity.ItemOrRange chosen = null;
            for (CalculateConfigEntity.ItemOrRange item : items) {
                if (wanted != null && wanted.equals(item.getName())) {
                    chosen = item;
                    break;
                }
                if (chosen == null && item.isSelected()) {
                    chosen = item;
                }
            }
            result.put(entry.getKey(), chosen != null ? chosen : items.get(0));
        }
        return result;
    }
}
